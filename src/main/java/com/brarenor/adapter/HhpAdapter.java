/*
 * Fills down_game_hhp_list_item rows from a list of HhpBean, one row per entry, showing the name,
 * the title and the two counts from getHong and getHuang. Views are recycled through
 * HhpViewHolder, which only sets text and the row background. No clicks are handled.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.HhpBean;

import java.util.List;

/**
 * 红黄牌
 */
public class HhpAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HhpBean> hhps;

    public HhpAdapter(Context context, List<HhpBean> hhps) {
        this.context = context;
        this.hhps = hhps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return hhps == null ? 0 : hhps.size();
    }

    @Override
    public Object getItem(int position) {
        return hhps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HhpViewHolder viewHolder;
        // Only a fresh view is inflated and tagged with a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.down_game_hhp_list_item, null);
            viewHolder = new HhpViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HhpViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    protected class HhpViewHolder {
        private TextView nameView;
        private TextView teamView;
        private TextView huangView;
        private TextView hongView;
        private LinearLayout rootLayout;

        private HhpBean hhp;

        public HhpViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.down_game_hhp_list_item_name);
            teamView = (TextView) view.findViewById(R.id.down_game_hhp_list_item_team);
            huangView = (TextView) view.findViewById(R.id.down_game_hhp_list_item_huangpai);
            hongView = (TextView) view.findViewById(R.id.down_game_hhp_list_item_hongpai);
            rootLayout = (LinearLayout) view.findViewById(R.id.down_game_hhp_list_item_root_layout);
        }

        public void bind(final int position) {
            hhp = hhps.get(position);
            nameView.setText(hhp.getName());
            teamView.setText(hhp.getTitle());
            // Concatenating with "" turns each count into a String, so setText shows it as text.
            // If the getter returns an int, passing it directly would select setText's
            // string-resource-id overload.
            hongView.setText("" + hhp.getHong());
            huangView.setText("" + hhp.getHuang());
            // Even positions get white and odd ones main_bg, which stripes the rows. Both branches
            // set a colour because a recycled view keeps its last background.
            if (position % 2 == 0) {
                rootLayout.setBackgroundResource(R.color.white);
            } else {
                rootLayout.setBackgroundResource(R.color.main_bg);
            }
        }
    }
}

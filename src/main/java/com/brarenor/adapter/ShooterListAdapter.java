/*
 * Binds top scorer beans to down_game_shoter_list_item rows, reusing each recycled row's holder
 * through the view tag. Each row shows a rank built from its list position along with the player's
 * name, team and goal count. The backgrounds alternate between white and main_bg.
 */
package com.brarenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.ShoterBean;

import java.util.List;

public class ShooterListAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<ShoterBean> shooters;
    private LayoutInflater inflater;

    public ShooterListAdapter(BaseActivity context, List<ShoterBean> shooters) {
        this.context = context;
        this.shooters = shooters;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return shooters == null ? 0 : shooters.size();
    }

    @Override
    public Object getItem(int position) {
        return shooters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up only when no recycled view is given.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.down_game_shoter_list_item, null);
            ShooterViewHolder viewHolder = new ShooterViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        ShooterViewHolder viewHolder = (ShooterViewHolder) convertView.getTag();

        viewHolder.bind(position);
        return convertView;
    }

    protected class ShooterViewHolder {

        private TextView noView;
        private TextView nameView;
        private TextView teamView;
        private TextView numView;
        private LinearLayout rootLayout;

        private ShoterBean shooter;

        public ShooterViewHolder(View convertView) {
            noView = (TextView) convertView.findViewById(R.id.down_game_shoter_list_item_no);
            nameView = (TextView) convertView.findViewById(R.id.down_game_shoter_list_item_name);
            teamView = (TextView) convertView.findViewById(R.id.down_game_shoter_list_item_team);
            numView = (TextView) convertView.findViewById(R.id.down_game_shoter_list_item_num);
            rootLayout = (LinearLayout) convertView.findViewById(R.id.down_game_shoter_list_item_root_layout);
        }

        public void bind(int position) {
            shooter = shooters.get(position);
            // The rank comes from the list order, not from the bean, so the list must already be
            // sorted. Position 0 shows "NO.1".
            noView.setText("NO." + (position + 1));
            nameView.setText(shooter.getName());
            teamView.setText(shooter.getTitle());
            // The goal value is turned into text by concatenating it with an empty string.
            numView.setText(shooter.getJin() + "");

            // Even positions get white and odd positions get main_bg. Both cases are set
            // explicitly, so a recycled row never keeps the previous row's colour.
            if (position % 2 == 0) {
                rootLayout.setBackgroundResource(R.color.white);
            } else {
                rootLayout.setBackgroundResource(R.color.main_bg);
            }
        }
    }
}

/*
 * Shows the user's exchange history: for each record an item image, the item name, quantity, coins
 * spent, exchange time and whether it has been handled. getView inflates a row only when none is
 * recycled and keeps the PointExchangedViewHolder in the view's tag. bindPointExchanged then
 * refreshes every view from the list entry at the position.
 */
package com.brarenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.PointExchangedBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的积分兑换记录
 */
public class PointExchangedAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<PointExchangedBean> exchangedList;
    private LayoutInflater inflater;

    public PointExchangedAdapter(BaseActivity activity, List<PointExchangedBean> exchangedList) {
        this.activity = activity;
        this.exchangedList = exchangedList;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return exchangedList == null ? 0 : exchangedList.size();
    }

    @Override
    public Object getItem(int position) {
        return exchangedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not record ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PointExchangedViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_point_exchange_history_item, null);
            holder = new PointExchangedViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PointExchangedViewHolder) convertView.getTag();
        }
        // Runs for both fresh and recycled rows.
        holder.bindPointExchanged(position);
        return convertView;
    }

    protected class PointExchangedViewHolder {
        private PointExchangedBean exchanged;

        private ImageView imageView;
        private TextView wpNameView;
        private TextView statusView;
        private TextView countView;
        private TextView goldView;
        private TextView timeView;

        public PointExchangedViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.my_point_exchange_history_item_img);
            wpNameView = (TextView) view.findViewById(R.id.my_point_exchange_history_item_wp_name);
            statusView = (TextView) view.findViewById(R.id.my_point_exchange_history_item_status);
            countView = (TextView) view.findViewById(R.id.my_point_exchange_history_item_count);
            goldView = (TextView) view.findViewById(R.id.my_point_exchange_history_item_gold);
            timeView = (TextView) view.findViewById(R.id.my_point_exchange_history_item_time);
        }

        public void bindPointExchanged(final int position) {
            exchanged = exchangedList.get(position);
            // A single leading "/" is stripped before appending to serverHost, so "/up/a.png"
            // becomes serverHost + "up/a.png" and "up/a.png" is used as is; the default image
            // shows while loading and on failure.
            Picasso.with(activity).load(Config.serverHost + (exchanged.getImg().startsWith("/") ? exchanged.getImg().substring(1) : exchanged.getImg())).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
            wpNameView.setText(exchanged.getWp_name());
            countView.setText("兑换数量：" + exchanged.getNum());
            goldView.setText("消耗运动币：" + exchanged.getGold());
            // The time is formatted down to the minute and prefixed with its label.
            timeView.setText("兑换时间：" + DateUtils.formatTimestamp("yyyy年MM月dd日 HH:mm", exchanged.getAddtime()));

            // Only a status of exactly 1 reads as handled; 0 or any other number shows the
            // unhandled text, and both branches set the text so recycled rows never keep an old
            // status.
            if (exchanged.getStatus() == 1) {
                statusView.setText("已处理");
            } else {
                statusView.setText("未处理");
            }
        }
    }
}

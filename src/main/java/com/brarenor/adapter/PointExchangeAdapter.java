/*
 * Lists exchangeable items: each row shows an image fetched from the server, the item name, the
 * total stock, the coin price and how many have been exchanged. The constructor works out a
 * half-screen width once. getView reuses rows through a PointExchangeViewHolder stored in the
 * view's tag and calls bindPoint each time.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.PointBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的积分兑换列表
 */
public class PointExchangeAdapter extends BaseAdapter {
    private Context context;
    private List<PointBean> pointList;
    private LayoutInflater inflater;

    private int imageWidth;

    public PointExchangeAdapter(Context context, List<PointBean> pointList) {
        this.context = context;
        this.pointList = pointList;
        inflater = LayoutInflater.from(this.context);
        // Half of the screen width after subtracting the drawablePadding_5 offset twice; e.g. a
        // 1080 px screen with a 10 px offset gives (1080 - 20) / 2 = 530. Integer division drops
        // any odd pixel.
        imageWidth = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5) * 2) / 2;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return pointList == null ? 0 : pointList.size();
    }

    @Override
    public Object getItem(int position) {
        return pointList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PointExchangeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_point_exchange_item, null);
            holder = new PointExchangeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PointExchangeViewHolder) convertView.getTag();
        }
        // Binding happens for new and recycled rows alike, so every field is overwritten.
        holder.bindPoint(position);
        return convertView;
    }

    protected class PointExchangeViewHolder {
        private PointBean point;

        private ImageView imageView;
        private TextView nameView;
        private TextView allCountView;
        private TextView pointView;
        private TextView exchangeCountView;

        public PointExchangeViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.my_point_exchange_item_img);
            nameView = (TextView) view.findViewById(R.id.my_point_exchange_item_name);
            allCountView = (TextView) view.findViewById(R.id.my_point_exchange_item_all_count);
            pointView = (TextView) view.findViewById(R.id.my_point_exchange_item_point);
            exchangeCountView = (TextView) view.findViewById(R.id.my_point_exchange_item_exchange_count);
        }

        public void bindPoint(final int position) {
            point = pointList.get(position);

            // The img path is appended to serverHost unchanged; the default image covers both
            // loading and failure, and loading into a reused ImageView replaces the earlier
            // request for it.
            Picasso.with(context).load(Config.serverHost + point.getImg()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
            nameView.setText(point.getName());
            // Labels follow the patterns "总量：N", "(兑)N运动币" and "已兑换N件".
            allCountView.setText("总量：" + point.getC_num());
            pointView.setText("(兑)" + point.getGold() + "运动币");
            exchangeCountView.setText("已兑换" + point.getY_num() + "件");
        }
    }
}

/*
 * Lists finished booked matches: each row shows both teams' logos and names, the day and the clock
 * time taken from one timestamp, the address and the final score text. Rows are reused through a
 * holder in the view tag. A tap on either logo posts message what 2 to the supplied Handler, with
 * the position in arg1. arg2 is 1 for the first team and 2 for the opposing team, which matches
 * the arg2 1 that GameBookAdapter uses for its logo. This lets one receiver serve both lists.
 */
package com.brarenor.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.QcssOrderBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 预约赛事中已经结束的适配器
 */
public class GameOverAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * A null list counts as empty in getCount, but getItem indexes it directly.
     */
    private List<QcssOrderBean> orders;
    /**
     * Target for the logo-click messages; it must be set before a logo is tapped.
     */
    private Handler handler;

    public GameOverAdapter(BaseActivity activity, List<QcssOrderBean> orders, Handler handler) {
        this.activity = activity;
        this.orders = orders;
        inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OverItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qcss_game_over_list_item, null);
            holder = new OverItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OverItemHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    protected class OverItemHolder {
        /**
         * Reassigned on each bind. The listeners read it when clicked, so they use the order
         * currently bound to the row.
         */
        private QcssOrderBean order;
        private TextView team1NameView, team2NameView, dayView, addrView, timeView, scoreView;
        private ImageView team1LogoView, team2LogoView;

        public OverItemHolder(View row) {
            team1LogoView = (ImageView) row.findViewById(R.id.qcss_game_over_list_item_team1_logo);
            team2LogoView = (ImageView) row.findViewById(R.id.qcss_game_over_list_item_team2_logo);
            team1NameView = (TextView) row.findViewById(R.id.qcss_game_over_list_item_team1_name);
            team2NameView = (TextView) row.findViewById(R.id.qcss_game_over_list_item_team2_name);
            dayView = (TextView) row.findViewById(R.id.qcss_game_over_list_item_day);
            addrView = (TextView) row.findViewById(R.id.qcss_game_over_list_item_addr);
            timeView = (TextView) row.findViewById(R.id.qcss_game_over_list_item_time);
            scoreView = (TextView) row.findViewById(R.id.qcss_game_over_list_item_score);
        }

        public void bind(final int position) {
            order = (QcssOrderBean) orders.get(position);
            // A logo beginning with "http" loads unchanged. Otherwise the first character is
            // dropped and Config.serverHost is put in front, and a null or empty logo loads
            // serverHost alone.
            if (order.getLogo() != null && order.getLogo().startsWith("http")) {
                Picasso.with(activity).load(order.getLogo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team1LogoView);
            } else {
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(order.getLogo()) ? "" : order.getLogo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team1LogoView);
            }
            // The opposing team's logo follows the same URL rule, using pk_corps_logo.
            if (order.getPk_corps_logo() != null && order.getPk_corps_logo().startsWith("http")) {
                Picasso.with(activity).load(order.getPk_corps_logo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team2LogoView);
            } else {
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(order.getPk_corps_logo()) ? "" : order.getPk_corps_logo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team2LogoView);
            }
            team1NameView.setText(order.getTitle());
            team2NameView.setText(order.getPk_corps_title());
            // The same timestamp is split in two: the date here, and the hour and minute in
            // timeView below.
            dayView.setText(DateUtils.formatTimestampString("yyyy年MM月dd日", order.getTime()));
            addrView.setText(order.getAdress());
            timeView.setText(DateUtils.formatTimestampString("HH:mm", order.getTime()));
            // The score is shown exactly as the pk_over string holds it.
            scoreView.setText(order.getPk_over());
            team1LogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // arg2 1 means the first team, and obj is Integer.valueOf of its corps id.
                    handler.obtainMessage(2, position, 1, Integer.valueOf(order.getCorps_id())).sendToTarget();
                }
            });
            team2LogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // arg2 2 means the opposing team, and obj is Integer.valueOf of pk_corps_id.
                    handler.obtainMessage(2, position, 2, Integer.valueOf(order.getPk_corps_id())).sendToTarget();
                }
            });
        }

    }
}

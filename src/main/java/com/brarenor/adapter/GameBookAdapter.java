/*
 * Lists match booking orders: each row shows the team logo, name, game count, points, formatted
 * start time, address and referee type, plus a pay type for one referee type. Rows are reused
 * through a holder in the view tag, and bind resets every view and attaches both click listeners
 * again on each call. Clicks are not handled here. They are posted to the Handler passed in as
 * message what 2, with the row position in arg1 and arg2 naming the control. The accept button
 * first sends users who are not logged in to LoginActivity instead.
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
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.QcssOrderBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 赛事预定适配器
 */
public class GameBookAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * A null list counts as empty in getCount, but getItem indexes it directly.
     */
    private List<QcssOrderBean> orders;
    /**
     * Receives the click messages built in bind, so it must be non-null before any row is clicked.
     */
    private Handler handler;

    public GameBookAdapter(BaseActivity activity, List<QcssOrderBean> orders, Handler handler) {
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
        BookItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qcss_game_book_list_item, null);
            holder = new BookItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookItemHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    protected class BookItemHolder {
        /**
         * Reassigned on each bind. The click listeners read this field when they fire, so they act
         * on the order most recently bound to this row.
         */
        private QcssOrderBean order;
        private ImageView logoView;
        private TextView nameView, countView, winView, timeView, addrView, refereeView, payTypeView, acceptView;

        public BookItemHolder(View row) {
            logoView = (ImageView) row.findViewById(R.id.qcss_game_book_list_item_logo);
            nameView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_name);
            countView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_count);
            winView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_win);
            timeView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_time);
            addrView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_addr);
            refereeView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_referee);
            payTypeView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_pay_type);
            acceptView = (TextView) row.findViewById(R.id.qcss_game_book_list_item_accept);
        }

        public void bind(final int position) {
            order = (QcssOrderBean) orders.get(position);
            // A logo beginning with "http" loads unchanged; any other value is treated as a path
            // on the server.
            if (order.getLogo() != null && order.getLogo().startsWith("http")) {
                Picasso.with(activity).load(order.getLogo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(logoView);
            } else {
                // The first character is dropped and Config.serverHost is put in front, e.g.
                // "/up/a.png" becomes serverHost + "up/a.png". A null or empty logo loads
                // serverHost alone. The default team image covers loading and errors.
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(order.getLogo()) ? "" : order.getLogo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(logoView);
            }
            nameView.setText(String.format(activity.getResources().getString(R.string.city_order_name), order.getTitle()));
            countView.setText(String.format(activity.getResources().getString(R.string.city_order_game_count), "" + order.getCount_num()));
            // The qcss_7 label is followed directly by the points value, with no format string.
            winView.setText(activity.getResources().getString(R.string.qcss_7) + order.getCount_jifen());
            // The order time is formatted as year, month and day in Chinese date style, then hour
            // and minute.
            timeView.setText(String.format(activity.getResources().getString(R.string.city_order_game_time), DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime())));
            addrView.setText(String.format(activity.getResources().getString(R.string.city_order_game_addr), order.getAdress()));
            // Pay type is shown only for REFEREE_TYPE_2. An unmatched cptype hides it and
            // clears refereeView.
            if (NormalData.Status.REFEREE_TYPE_1.getKey().equals(order.getCptype())) {
                // The referee text is a fixed label followed by the matching status value.
                refereeView.setText("裁判：" + NormalData.Status.REFEREE_TYPE_1.getValue());
                // INVISIBLE hides the pay type but keeps its space in the layout, so the row's
                // layout stays the same for every referee type.
                payTypeView.setVisibility(View.INVISIBLE);
            } else if (NormalData.Status.REFEREE_TYPE_2.getKey().equals(order.getCptype())) {
                refereeView.setText("裁判：" + NormalData.Status.REFEREE_TYPE_2.getValue());
                payTypeView.setVisibility(View.VISIBLE);
            } else if (NormalData.Status.REFEREE_TYPE_3.getKey().equals(order.getCptype())) {
                refereeView.setText("裁判：" + NormalData.Status.REFEREE_TYPE_3.getValue());
                payTypeView.setVisibility(View.INVISIBLE);
            } else {
                refereeView.setText("");
                payTypeView.setVisibility(View.INVISIBLE);
            }
            // An unmatched mtype clears the text.
            if (NormalData.Status.PAY_TYPE_1.getKey().equals(order.getMtype())) {
                // The text is set whether or not the referee step above left the view visible.
                payTypeView.setText(activity.getResources().getString(R.string.game_money_type) + NormalData.Status.PAY_TYPE_1.getValue());
            } else if (NormalData.Status.PAY_TYPE_2.getKey().equals(order.getMtype())) {
                payTypeView.setText(activity.getResources().getString(R.string.game_money_type) + NormalData.Status.PAY_TYPE_2.getValue());
            } else if (NormalData.Status.PAY_TYPE_3.getKey().equals(order.getMtype())) {
                payTypeView.setText(activity.getResources().getString(R.string.game_money_type) + NormalData.Status.PAY_TYPE_3.getValue());
            } else {
                payTypeView.setText("");
            }
            // A new listener replaces the old one on every bind, so a reused row never keeps the
            // earlier item's click target.
            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to LoginActivity and no message is
                    // posted.
                    if (!CommonUtils.isLoggedIn(activity)) {
                        activity.openActivity(LoginActivity.class);
                    } else {
                        // arg2 0 marks the accept button, and obj carries the order id.
                        handler.obtainMessage(2, position, 0, order.getId()).sendToTarget();
                    }
                }
            });
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // arg2 1 marks the team logo, and obj carries Integer.valueOf of the order's
                    // corps id.
                    handler.obtainMessage(2, position, 1, Integer.valueOf(order.getCorps_id())).sendToTarget();
                }
            });
        }

    }
}

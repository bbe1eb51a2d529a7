/*
 * Binds OrderBean game entries into city_order_team_item rows showing logo, title, start time,
 * address, payment type, an optional game-type line, and a status label with an accept button. The
 * status is chosen in three stages: finished games first, then games whose start time has passed,
 * then open games. For open games the accept button shows, and the label shows only if the game
 * takes guesses. Clicking accept posts a what = 2 message with the row position as arg1 to the
 * caller's Handler. Logos go through the shared imageTransformation, which scales wide bitmaps
 * down to a fixed width and keeps their aspect ratio.
 */
package com.brarenor.adapter;

import android.graphics.Bitmap;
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
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

/**
 * 球局Adapter
 */
public class OrderTeamAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<OrderBean> orders;
    private LayoutInflater inflater;
    /**
     * Target for accept clicks; it receives only the row position and must look the order up
     * itself.
     */
    private Handler handler;

    public OrderTeamAdapter(BaseActivity activity, List<OrderBean> orders, Handler handler) {
        this.activity = activity;
        this.orders = orders;
        inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return this.orders == null ? 0 : this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        // Inflates only when there is no recycled view; the holder in the tag keeps the view
        // lookups to the first bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_order_team_item, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /* 优化ListView */
    protected class OrderViewHolder {

        private ImageView logoView;
        private TextView nameView;
        private TextView gameCountView;
        private TextView gameWinView;
        private TextView gameDayView;
        private TextView gameTimeView;
        private TextView gameAddrView;
        private TextView payTypeView;
        private TextView guessingView;
        private TextView acceptView;
        private TextView gameTypeView;

        private OrderBean order;
        /**
         * Match-type entries from NormalData for the current order; yd_type selects one of them by
         * a 1-based index.
         */
        private List<KeyValueBean> keyValues;

        public OrderViewHolder(View convertView) {
            logoView = (ImageView) convertView.findViewById(R.id.city_order_team_item_img);
            nameView = (TextView) convertView.findViewById(R.id.city_order_team_item_name);
            gameCountView = (TextView) convertView.findViewById(R.id.city_order_team_item_game_count);
            gameWinView = (TextView) convertView.findViewById(R.id.city_order_team_item_game_win);
            gameDayView = (TextView) convertView.findViewById(R.id.city_order_team_item_game_day);
            gameTimeView = (TextView) convertView.findViewById(R.id.city_order_team_item_game_time);
            gameAddrView = (TextView) convertView.findViewById(R.id.city_order_team_item_game_addr);
            payTypeView = (TextView) convertView.findViewById(R.id.city_order_team_item_pay_type);
            acceptView = (TextView) convertView.findViewById(R.id.city_order_team_item_accept);
            guessingView = (TextView) convertView.findViewById(R.id.city_order_team_item_guessing);
            gameTypeView = (TextView) convertView.findViewById(R.id.city_order_team_item_game_type);
        }

        /**
         * guessingView, acceptView and gameTypeView get their visibility set in every branch, so a
         * recycled row never keeps the previous order's state.
         */
        public void bindData(final int position) {

            order = orders.get(position);
            // An "http" logo loads as is; otherwise its first character is dropped and the rest
            // goes after Config.serverHost. Both paths apply imageTransformation and show the
            // default image on load and error.
            if (null != order.getLogo() && order.getLogo().startsWith("http")){
                Picasso.with(activity).load(order.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(imageTransformation).into(logoView);
            }else {
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(order.getLogo()) ? "" : order.getLogo().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(imageTransformation).into(logoView);
            }

            nameView.setText(String.format(activity.getResources().getString(R.string.city_order_name), order.getTitle()));
            gameCountView.setText(String.format(activity.getResources().getString(R.string.city_order_game_count), ""));
            gameWinView.setText(String.format(activity.getResources().getString(R.string.city_order_game_win), "") + "%");
            gameDayView.setVisibility(View.GONE);
            gameTimeView.setText(String.format(activity.getResources().getString(R.string.city_order_game_time), DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime())));

            /* 获取球局是否已经结束 */
            if (order.getIs_over() == 1) {
                // An is_over of 1 means the game is finished: the label reads "已结束" in the titlebg
                // color and the accept button is hidden, whatever the time.
                guessingView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.titlebg));
                guessingView.setText("已结束");
                guessingView.setVisibility(View.VISIBLE);
                acceptView.setVisibility(View.GONE);
            } else { /* 获取球局是否过期 */
                // Appending "000" to the time string turns seconds into milliseconds before
                // comparing with the clock, e.g. "1000" becomes 1000000 ms. A start time equal to
                // now already counts as expired, which hides the accept button.
                if (Double.parseDouble(order.getTime() + "000") <= System.currentTimeMillis()) {
                    guessingView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.titlebg));
                    guessingView.setText("已过期");
                    guessingView.setVisibility(View.VISIBLE);
                    acceptView.setVisibility(View.GONE);
                } else {
                    // Open game: the label turns green with the order_has_guessing text, its
                    // visibility then depends on is_game, and accept stays visible.
                    guessingView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.green));
                    guessingView.setText(activity.getResources().getString(R.string.order_has_guessing));
                    /* 判断球局是否接受竞猜 */
                    if (NormalData.Status.ORDER_GUESSING_YES.getKey().equals(order.getIs_game())) {
                        guessingView.setVisibility(View.VISIBLE);
                    } else {
                        guessingView.setVisibility(View.GONE);
                    }
                    acceptView.setVisibility(View.VISIBLE);
                }
            }

            // The game-type line shows only for a yd_type that is non-empty and not "0".
            if (!TextUtils.isEmpty(order.getYd_type()) && !"0".equals(order.getYd_type())) {
                gameTypeView.setVisibility(View.VISIBLE);
                // The match types depend on type, small_type and pk_type together.
                keyValues = NormalData.getMatchTypes(order.getType(), order.getSmall_type(), order.getPk_type());
                if(keyValues == null || keyValues.size() == 0){

                    // With no match types, only the pk_type label is shown: GAME_TYPE_1 for its
                    // own key, and the GAME_TYPE_2 label for any other value.
                    if (NormalData.Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) { /* 获取球局游戏类型 */
                        gameTypeView.setText(activity.getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue());
                    } else {
                        gameTypeView.setText(activity.getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_2.getValue());
                    }
                } else {

                    if (NormalData.Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) { /* 获取球局游戏类型 */
                        // yd_type is a 1-based index into keyValues, e.g. "2" appends the second
                        // entry's value after four spaces; a value larger than the list size
                        // throws IndexOutOfBoundsException.
                        gameTypeView.setText(activity.getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue() + "    " + keyValues.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
                    } else {
                        // Games other than GAME_TYPE_1 show huodong_title when present and fall
                        // back to the GAME_TYPE_2 label.
                        gameTypeView.setText(activity.getResources().getString(R.string.game_type) + (TextUtils.isEmpty(order.getHuodong_title()) ? NormalData.Status.GAME_TYPE_2.getValue() : order.getHuodong_title()) + "    " + keyValues.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
                    }
                }
            } else {
                gameTypeView.setVisibility(View.GONE);
            }

            gameAddrView.setText(String.format(activity.getResources().getString(R.string.city_order_game_addr), order.getAdress()));
            /* 获取付款类型 */
            if (NormalData.Status.PAY_TYPE_1.getKey().equals(order.getCptype())) {
                // Three known cptype keys map to their labels; any other value clears the text, so
                // a recycled row shows no stale pay type.
                payTypeView.setText(String.format(activity.getResources().getString(R.string.city_order_pay_type), NormalData.Status.PAY_TYPE_1.getValue()));
            } else if (NormalData.Status.PAY_TYPE_2.getKey().equals(order.getCptype())) {
                payTypeView.setText(String.format(activity.getResources().getString(R.string.city_order_pay_type), NormalData.Status.PAY_TYPE_2.getValue()));
            } else if (NormalData.Status.PAY_TYPE_3.getKey().equals(order.getCptype())) {
                payTypeView.setText(String.format(activity.getResources().getString(R.string.city_order_pay_type), NormalData.Status.PAY_TYPE_3.getValue()));
            } else {
                payTypeView.setText("");
            }

            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // arg1 carries the row position and arg2 is always 0.
                    handler.obtainMessage(2, position, 0).sendToTarget();
                }
            });
        }
    }

    /**
     * A single instance is shared by every row's logo load.
     */
    Transformation imageTransformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // The target width comes from the game_image_height dimension; a bitmap narrower than
            // it is returned unscaled.
            int width = activity.getResources().getDimensionPixelOffset(R.dimen.game_image_height);
            if (source.getWidth() == 0 || source.getWidth() < width) {
                return source;
            }
            // This is the height for the target width at the same aspect ratio: a 800x600 source
            // with width 400 gives (600/800)*400 = 300, so the result is 400x300.
            int ratio = (int) ((double)source.getHeight() / (double)source.getWidth() * (double)width);
            if (ratio == 0 || width == 0) {
                return source;
            }
            Bitmap result = Bitmap.createScaledBitmap(source, width, ratio, false);
            // Picasso requires the input to be recycled when a new bitmap is returned.
            // createScaledBitmap may hand back the source itself when the sizes already match, and
            // in that case it must not be recycled.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // The key includes the current time, so it differs between calls and Picasso treats
            // each transformed load as a new one.
            return "transformation" + System.currentTimeMillis();
        }
    };
}

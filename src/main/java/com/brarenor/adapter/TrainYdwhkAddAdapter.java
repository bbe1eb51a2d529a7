/*
 * Lists questionnaires that can be released, one train_ydwhk_add_item row per TrainYdwhkBean, with
 * row views reused through a TrainYdwhkAddHolder kept in the view tag. bind shows the title,
 * formatted add time and image, then uses the bean's status to show either a status icon or a
 * release button. The adapter releases nothing itself: a tap on release posts message what 2 with
 * the row position in arg1 to the Handler given by the caller, which has to map that position back
 * to its own list.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.TrainYdwhkBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 训练课问卷发布列表的适配器
 */
public class TrainYdwhkAddAdapter extends BaseAdapter {

    /**
     * Half the screen width, used as the row image width.
     */
    private int itemWidth = 0;
    private Activity activity;
    private LayoutInflater inflater;
    private List<TrainYdwhkBean> items;
    /**
     * One size shared by all row images, e.g. a 720-pixel screen gives 360 by 180; null when
     * itemWidth is not positive.
     */
    private LinearLayout.LayoutParams itemParams;

    /**
     * Receives the release taps.
     */
    private Handler handler;

    public TrainYdwhkAddAdapter(Activity activity, List<TrainYdwhkBean> items, Handler handler){
        this.activity = activity;
        this.items = items;

        inflater = LayoutInflater.from(activity);

        this.handler = handler;

        itemWidth = ScreenUtils.getScreenWidth(activity)/2;
        if (itemWidth > 0){
            itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth/2);
        }
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-checked; the list must exist and position must be in range.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they shift when items move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TrainYdwhkAddHolder holder = null;
        // The holder is built only for a newly inflated row and then recovered from the tag.
        if (view == null){
            view = inflater.inflate(R.layout.train_ydwhk_add_item, null);
            holder = new TrainYdwhkAddHolder(view);
            view.setTag(holder);
        }else {
            holder = (TrainYdwhkAddHolder)view.getTag();
        }

        // Binds every time, so recycled rows are overwritten with this position's data.
        holder.bind(position);

        return view;
    }

    protected class TrainYdwhkAddHolder {

        /**
         * Refreshed by bind and read by the release listener at click time.
         */
        private int position;
        private TrainYdwhkBean bean;
        private ImageView image;
        private TextView titleView;
        private TextView timeView;

        private TextView releaseButton;

        private ImageView statusImage;

        public TrainYdwhkAddHolder(View view){
            image = (ImageView)view.findViewById(R.id.train_ydwhk_add_item_img);
            titleView = (TextView)view.findViewById(R.id.train_ydwhk_add_item_title);
            timeView = (TextView)view.findViewById(R.id.train_ydwhk_add_item_time);

            releaseButton = (TextView)view.findViewById(R.id.train_ydwhk_add_item_release);
            statusImage = (ImageView)view.findViewById(R.id.train_ydwhk_add_item_status);

            // All rows share one params object and so one image size.
            image.setLayoutParams(itemParams);

            // Set once per row view; because position is a field, a recycled row reports the
            // position it was last bound to.
            releaseButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // what is 2, arg1 carries the position and arg2 is 0; sendToTarget queues the
                    // message on the handler's thread.
                    handler.obtainMessage(2, position, 0).sendToTarget();
                }

            });

        }

        public void bind(int position){
            this.bean = items.get(position);
            this.position = position;

            titleView.setText(bean.getMsg());
            // Add time shown as month, day, hour and minute.
            timeView.setText(DateUtils.formatTimestampString("MM月dd日 HH:mm", bean.getAddtime()));

            // Empty path shows the default image; otherwise the server host plus path is loaded,
            // with the default on load and error.
            if (TextUtils.isEmpty(bean.getImg())) {
                image.setImageResource(R.mipmap.default_img);
            }  else {
                Picasso
                        .with(activity)
                        .load(Config.serverHost + bean.getImg())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(image);
            }

            // Status 1 shows the icon and hides the button; any other status hides the icon and
            // shows the button. Both views are set in each branch because recycled rows keep the
            // previous row's visibility.
            if (bean.getStatus() == 1) {
                statusImage.setImageResource(R.mipmap.wj_status_doing);
                statusImage.setVisibility(View.VISIBLE);
                releaseButton.setVisibility(View.GONE);
            } else {
                statusImage.setVisibility(View.GONE);
                releaseButton.setVisibility(View.VISIBLE);
            }
        }

    }
}

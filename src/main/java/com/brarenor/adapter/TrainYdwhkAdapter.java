/*
 * Fills a list of training-class questionnaire rows from TrainYdwhkBean entries, one
 * train_ydwhk_item row per bean, with row views reused through a TrainYdwhkHolder stored as the
 * view tag. getView creates or recovers the holder and calls bind, which copies the bean's image,
 * title, formatted add time, note and status icon into the row. Tapping a row opens
 * TrainClassYdwhkQuestionActivity with the bean's id, the student id given to the constructor, the
 * row position and the title. The holder keeps the last bound bean and position, so a click always
 * uses the data the row currently shows.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.activity.home.TrainClassYdwhkQuestionActivity;
import com.brarenor.bean.TrainYdwhkBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 训练课问卷列表的适配器
 */
public class TrainYdwhkAdapter extends BaseAdapter {

    /**
     * Half the screen width in pixels, used as the width of every row image.
     */
    private int itemWidth = 0;
    private Activity activity;
    private LayoutInflater inflater;
    private List<TrainYdwhkBean> items;
    /**
     * Shared by every row image, half the screen wide and half of that tall, e.g. a 1080-pixel
     * screen gives 540 by 270; left null when itemWidth is not positive.
     */
    private LinearLayout.LayoutParams itemParams;

    /**
     * Passed unchanged to the question screen on each click.
     */
    private String studentId;

    public TrainYdwhkAdapter(Activity activity, List<TrainYdwhkBean> items, String id){
        this.activity = activity;
        this.items = items;
        this.studentId = id;

        inflater = LayoutInflater.from(activity);

        // Integer division, so an odd width such as 1081 also gives 540.
        itemWidth = ScreenUtils.getScreenWidth(activity)/2;
        if (itemWidth > 0){
            itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth/2);
        }
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null check, so the list must exist and position must be in
        // range.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TrainYdwhkHolder holder = null;
        // A row is inflated only when none is offered for reuse; its holder is built once and kept
        // in the tag, so later calls skip the findViewById lookups.
        if (view == null){
            view = inflater.inflate(R.layout.train_ydwhk_item, null);
            holder = new TrainYdwhkHolder(view);
            view.setTag(holder);
        }else {
            holder = (TrainYdwhkHolder)view.getTag();
        }

        // Runs for new and recycled rows alike, so a reused row always shows the data for this
        // position.
        holder.bind(position);

        return view;
    }

    protected class TrainYdwhkHolder {

        /**
         * Refreshed by every bind so the listener, created once per row view, reports the row's
         * current position.
         */
        private int position;
        private TrainYdwhkBean bean;
        private ImageView image;
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;

        private MaterialRippleLayout rootLayout;

        private ImageView statusImage;

        public TrainYdwhkHolder(View view){
            image = (ImageView)view.findViewById(R.id.train_ydwhk_item_img);
            titleView = (TextView)view.findViewById(R.id.train_ydwhk_item_title);
            timeView = (TextView)view.findViewById(R.id.train_ydwhk_item_time);
            contentView = (TextView)view.findViewById(R.id.train_ydwhk_item_content);

            rootLayout = (MaterialRippleLayout)view.findViewById(R.id.train_ydwhk_item_root);

            statusImage = (ImageView)view.findViewById(R.id.train_ydwhk_item_status);

            // Every row image gets the same params object, giving all images one size.
            image.setLayoutParams(itemParams);

            // Set once per row view; it reads bean and position when clicked, so bind must have
            // run first.
            rootLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TrainClassYdwhkQuestionActivity.class);
                    intent.putExtra("id", bean.getId()); //问卷ID
                    intent.putExtra("student_id", studentId);
                    intent.putExtra("position", position);

                    intent.putExtra("title", bean.getMsg());
                    activity.startActivity(intent);
                }

            });

        }

        public void bind(int position){
            // Read straight from the list on each bind, so changes to the list show on the next
            // getView.
            this.bean = items.get(position);
            this.position = position;

            // An empty or null path shows the bundled default; otherwise the path is appended to
            // the server host and loaded, with the default shown while loading and on error.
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

            titleView.setText(bean.getMsg());
            // Add time formatted as month, day, hour and minute.
            timeView.setText(DateUtils.formatTimestampString("MM月dd日 HH:mm", bean.getAddtime()));

            contentView.setText(bean.getNote());

            // Status 1 shows one icon and every other value shows the other, so each bind sets the
            // icon and a recycled row never keeps the old one.
            if (bean.getStatus() == 1) {
                statusImage.setImageResource(R.mipmap.wj_status_do);
            } else {
                statusImage.setImageResource(R.mipmap.wj_status_doing);
            }
        }

    }
}

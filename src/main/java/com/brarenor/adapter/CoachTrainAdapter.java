/*
 * Binds CoachTrainBean items into coach_train_item rows showing image, title, sport type with a
 * "培训" suffix, area name, price and duration. Rows are recycled through a CoachTrainViewHolder
 * kept in the view tag, and bindData resets every field it fills, so nothing leaks between reused
 * rows. Sport names come from NormalData and the area name from the CityDao singleton. Both the
 * row and its book button open CoachTrainDescActivity with the training item as the "bean" extra.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.activity.home.CoachTrainDescActivity;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.CoachTrainBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * 培训Adapter
 */
public class CoachTrainAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<CoachTrainBean> trains;
    private LayoutInflater inflater;

    public CoachTrainAdapter(BaseActivity activity, List<CoachTrainBean> trains) {
        this.activity = activity;
        this.trains = trains;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return this.trains == null ? 0 : this.trains.size();
    }

    @Override
    public Object getItem(int position) {
        return this.trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is held as a string and parsed into the row id, e.g. "42" gives 42; a non-numeric
        // id throws NumberFormatException.
        return Long.parseLong(this.trains.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoachTrainViewHolder holder = null;
        // Inflates only when there is no recycled view; the holder kept in the tag spares later
        // binds the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coach_train_item, null);
            holder = new CoachTrainViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CoachTrainViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /* 优化ListView */
    protected class CoachTrainViewHolder {

        private ImageView headerView;
        private TextView nameView;
        private TextView typeView;
        private TextView addrView;
        private TextView timeView;
        private TextView priceView;
        private TextView bookView;
        private MaterialRippleLayout layoutView;
        private CoachTrainBean train;
        /**
         * Holds the city found in the most recent bindData, or null when the area id matched none.
         */
        private CityBean city;

        public CoachTrainViewHolder(View convertView) {
            headerView = (ImageView) convertView.findViewById(R.id.coach_train_item_header);
            nameView = (TextView) convertView.findViewById(R.id.coach_train_item_name);
            typeView = (TextView) convertView.findViewById(R.id.coach_train_item_type);
            addrView = (TextView) convertView.findViewById(R.id.coach_train_item_addr);
            timeView = (TextView) convertView.findViewById(R.id.coach_train_item_time);
            priceView = (TextView) convertView.findViewById(R.id.coach_train_item_price);
            bookView = (TextView)convertView.findViewById(R.id.coach_train_item_book);
            layoutView = (MaterialRippleLayout) convertView.findViewById(R.id.coach_train_item_layout);
        }

        /**
         * Runs on each getView; the click listeners capture position and read trains.get(position)
         * when clicked.
         */
        public void bindData(final int position) {
            train = trains.get(position);
            // A leading "/" is stripped, so "/a.jpg" and "a.jpg" both load serverHost + "a.jpg".
            // http URLs are not special-cased here. A null image shows the default image.
            if (null != train.getImg()){
                Picasso.with(activity).load(Config.serverHost + (train.getImg().startsWith("/") ? train.getImg().substring(1) : train.getImg())).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
            } else {
                // Cancelling first stops a load started for an earlier item on this reused row
                // from replacing the default image afterwards.
                Picasso.with(activity).cancelRequest(headerView);
                headerView.setImageResource(R.mipmap.default_img);
            }
            nameView.setText(train.getTitle());
            // There is no break, so if several sports match, the last match sets the text; with no
            // match the text is empty.
            typeView.setText("");
            for (VenueSportBean bean : NormalData.getVenueSports()) {
                if (bean.getId().equals(train.getType())) {
                    typeView.setText(bean.getName() + "培训");
                }
            }
            // Concatenating with an empty string turns the price into text.
            priceView.setText(train.getPrice() + "");
            // The area id is resolved through CityDao; if no city is found, addrView is
            // cleared.
            city = CityDao.getInstance().findById(train.getArea_id());
            if (null != city) {
                addrView.setText(city.getName());
            } else {
                addrView.setText("");
            }
            // A day count of 7 is shown as "7天/期".
            timeView.setText(train.getDays() + "天/期");

            // The row and the book button start the same detail screen with only the "bean" extra;
            // no type or position is passed.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CoachTrainDescActivity.class);
                    intent.putExtra("bean", (Serializable)trains.get(position));
                    activity.startIntent(intent);
                }
            });

            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CoachTrainDescActivity.class);
                    intent.putExtra("bean", (Serializable)trains.get(position));
                    activity.startIntent(intent);
                }
            });
        }
    }
}

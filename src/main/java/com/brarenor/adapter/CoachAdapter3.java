/*
 * Binds a list of CoachBean items into coach_item rows for a ListView, showing photo, name, sport
 * type, praise count, price and years of teaching. getView reuses recycled rows through a
 * CoachViewHolder kept in each view's tag, and every bind rewrites each field it fills, so no
 * value from an earlier row survives. The type label joins a VenueSportBean name from NormalData
 * with typeSuffix. Both the row and its book button open CoachDescActivity with the coach,
 * typeSuffix and position as extras.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.CoachDescActivity;
import com.brarenor.bean.CoachBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * 教练Adapter
 */
public class CoachAdapter3 extends BaseAdapter {

    private BaseActivity activity;
    private List<CoachBean> coaches;
    private LayoutInflater inflater;
    /**
     * Appended to the matched sport name in each row, and passed on as the "type" extra when a
     * coach is opened.
     */
    private String typeSuffix;

    public CoachAdapter3(BaseActivity activity, List<CoachBean> coaches, String typeSuffix) {
        this.activity = activity;
        this.coaches = coaches;
        inflater = LayoutInflater.from(this.activity);
        this.typeSuffix = typeSuffix;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows; getItem and getItemId
        // index the list directly and expect a position below this count.
        return this.coaches == null ? 0 : this.coaches.size();
    }

    @Override
    public Object getItem(int position) {
        return this.coaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.coaches.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoachViewHolder holder = null;
        // A new row is inflated only when the ListView has no recycled view to offer; storing the
        // holder as the tag lets later reuse skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coach_item, null);
            holder = new CoachViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CoachViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /* 优化ListView */
    protected class CoachViewHolder {

        private CircleImageView headerView;
        private TextView nameView;
        private TextView praiseView;
        private TextView vcrView;
        private TextView priceView;
        private TextView experienceView;
        private TextView bookView;
        private TextView typeView;
        private MaterialRippleLayout layoutView;
        /**
         * Reassigned on each bindData call to the coach at the bound position.
         */
        private CoachBean coach;

        public CoachViewHolder(View convertView) {
            headerView = (CircleImageView) convertView.findViewById(R.id.coach_item_header);
            nameView = (TextView) convertView.findViewById(R.id.coach_item_name);
            praiseView = (TextView) convertView.findViewById(R.id.coach_item_praise);
            vcrView = (TextView) convertView.findViewById(R.id.coach_item_vcr);
            priceView = (TextView) convertView.findViewById(R.id.coach_item_price);
            experienceView = (TextView) convertView.findViewById(R.id.coach_item_experience);
            bookView = (TextView)convertView.findViewById(R.id.coach_item_book);
            typeView = (TextView) convertView.findViewById(R.id.coach_item_type);
            layoutView = (MaterialRippleLayout) convertView.findViewById(R.id.coach_item_layout);
        }

        /**
         * Runs on every getView, so both listeners are replaced on each bind; they read
         * coaches.get(position) when clicked, so they open whatever coach sits at that position at
         * click time.
         */
        public void bindData(final int position) {
            coach = coaches.get(position);
            // A photo starting with "http" is loaded as is; otherwise its first character is
            // dropped and the rest is appended to Config.serverHost, e.g. "/up/a.jpg" becomes
            // serverHost + "up/a.jpg", and a null or empty photo gives serverHost alone. The
            // default image shows while loading and on error.
            if (null != coach.getPhoto() && coach.getPhoto().startsWith("http")){
                Picasso.with(activity).load(coach.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
            }else {
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(coach.getPhoto()) ? "" : coach.getPhoto().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
            }
            nameView.setText(coach.getCname());
            // The first sport whose id equals the coach type wins; if none matches, typeView is
            // left empty.
            typeView.setText("");
            for (int i = 0; i < NormalData.getVenueSports().size(); i++) {
                if (NormalData.getVenueSports().get(i).getId().equals(coach.getType())) {
                    typeView.setText(NormalData.getVenueSports().get(i).getName() + typeSuffix);
                    break;
                }
            }
            // Concatenating with an empty string turns the count and the price into text.
            praiseView.setText(coach.getZan() + "");
            priceView.setText(coach.getPrice() + "");
            // A jage of 5 is shown as "教龄5年".
            experienceView.setText("教龄" + coach.getJage() + "年");

            // The row click and the book click build identical intents, so both lead to the same
            // detail screen with the same extras.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CoachDescActivity.class);
                    intent.putExtra("bean", (Serializable)coaches.get(position));
                    intent.putExtra("type", typeSuffix);
                    intent.putExtra("pos", position);
                    activity.startIntent(intent);
                }
            });

            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CoachDescActivity.class);
                    intent.putExtra("bean", (Serializable)coaches.get(position));
                    intent.putExtra("type", typeSuffix);
                    intent.putExtra("pos", position);
                    activity.startIntent(intent);
                }
            });
        }
    }
}

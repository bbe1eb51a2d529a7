/*
 * Shows a per-player ranking: each row has a 1-based rank, nickname, sex, height, match count, win
 * rate and a round profile photo loaded with Picasso. Rows are reused through a holder in the view
 * tag. bind rewrites every view, replaces the row's click listener and picks one of two
 * alternating background selectors. The sex key maps to the SEX_BOY or SEX_GIRL value, and any
 * other value shows as 保密.
 */
package com.brarenor.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.RankingBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 个人排行适配器
 */
public class PersonalRankingAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<RankingBean> rankings;

    public PersonalRankingAdapter(BaseActivity activity,List<RankingBean> rankings) {
        this.activity = activity;
        this.rankings = rankings;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getItemId index it directly.
        return rankings == null ? 0 : rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
    	// The id string is parsed as a long, so an empty or non-numeric id throws
    	// NumberFormatException.
    	return Long.parseLong(rankings.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonalItemHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.ranking_personal_item, null);
            holder = new PersonalItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PersonalItemHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    protected class PersonalItemHolder {
        private CircleImageView headerView;
        private RankingBean ranking;
        private TextView noView, nameView, ageView, heightView, countView, winView;
        /**
         * Created on the first click of this holder's row and reused on later clicks. It holds the
         * "id" of the ranking most recently clicked through this holder.
         */
        private Bundle bundle;
        /**
         * Kept so that bind can attach the click listener and set the background on the whole row.
         */
        private View rowView;

        public PersonalItemHolder(View row) {
            headerView = (CircleImageView) row.findViewById(R.id.ranking_personal_item_header);
            noView = (TextView) row.findViewById(R.id.ranking_personal_item_no);
            nameView = (TextView) row.findViewById(R.id.ranking_personal_item_name);
            ageView = (TextView) row.findViewById(R.id.ranking_personal_item_age);
            heightView = (TextView) row.findViewById(R.id.ranking_personal_item_height);
            countView = (TextView) row.findViewById(R.id.ranking_personal_item_count);
            winView = (TextView) row.findViewById(R.id.ranking_personal_item_win);
            
            rowView = row;
        }

        public void bind(final int position) {
            ranking = (RankingBean) rankings.get(position);
            // The rank is position plus one, e.g. position 4 fills the ranking_no format with "5".
            noView.setText(String.format(activity.getResources().getString(R.string.ranking_no), ""+(position+1)));
            nameView.setText(String.format(activity.getResources().getString(R.string.nickname), ranking.getCname()));
            // ageView shows the member_sex label followed by a sex value. equals with a null sex
            // returns false, so a null sex falls through to the last branch.
            if(NormalData.Status.SEX_BOY.getKey().equals(ranking.getSex())){
                ageView.setText(activity.getResources().getString(R.string.member_sex) + NormalData.Status.SEX_BOY.getValue());
            }else if(NormalData.Status.SEX_GIRL.getKey().equals(ranking.getSex())){
                ageView.setText(activity.getResources().getString(R.string.member_sex) + NormalData.Status.SEX_GIRL.getValue());
            }else{
                ageView.setText(activity.getResources().getString(R.string.member_sex)+"保密");
            }
            // The height value is passed to the height format string as it stands.
            heightView.setText(String.format(activity.getResources().getString(R.string.height), ranking.getShengao()));
            countView.setText(""+ranking.getNum());
            // The win rate is shown with a percent sign appended, e.g. 50 gives "50%".
            winView.setText(ranking.getShenglv()+"%");
            // A photo starting with "/uploads" is a server path: the leading "/" is dropped and
            // Config.serverHost is prefixed. Other non-empty values load as given. An empty photo
            // cancels any pending load and shows the default image.
            if(!TextUtils.isEmpty(ranking.getPhoto()) && ranking.getPhoto().startsWith("/uploads")){
                // For example, "/uploads/p.jpg" loads Config.serverHost + "uploads/p.jpg". The
                // default person image shows while loading and on error.
                Picasso.with(activity).load(Config.serverHost + ranking.getPhoto().substring(1)).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(headerView);
            }else if(!TextUtils.isEmpty(ranking.getPhoto())){
                // Photos that do not start with "/uploads", such as full URLs, load unchanged.
                Picasso.with(activity).load(TextUtils.isEmpty(ranking.getPhoto()) ? "" : ranking.getPhoto()).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(headerView);
            }else{
                // Cancelling stops an earlier load on this reused row from later replacing the
                // default image.
                Picasso.with(activity).cancelRequest(headerView);
                headerView.setImageResource(R.mipmap.default_header_people);
            }
            // A new listener replaces the old one on each bind. It reads the ranking field when
            // clicked, so it stores the id of the item currently shown in the row.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(bundle == null){
                		bundle = new Bundle();
					}
					bundle.putString("id", ranking.getId());
                }
            });
            
            // For non-negative positions the remainder is 0 or 1, so one case matches, e.g.
            // position 2 gets the light-grey selector.
            switch (position%2) {
			case 0:
				rowView.setBackgroundResource(R.drawable.bg_mainbg_lightgrey_selector);
				break;
			case 1:
				rowView.setBackgroundResource(R.drawable.bg_white_grey_selector);
				break;
			}
        }
    }
}

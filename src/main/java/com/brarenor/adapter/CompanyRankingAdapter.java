/*
 * Shows a club ranking list: each row has a 1-based rank label, title, match count, win rate and a
 * round logo loaded with Picasso. Rows are reused through a holder kept in the view tag. bind
 * rewrites every view on each call, so nothing from the previously shown item stays on a reused
 * row. Even and odd positions get alternating background selectors.
 */
package com.brarenor.adapter;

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
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 俱乐部排行适配器
 */
public class CompanyRankingAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<RankingBean> rankings;

    public CompanyRankingAdapter(BaseActivity activity,List<RankingBean> rankings) {
        this.activity = activity;
        this.rankings = rankings;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getItemId index the list directly.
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
        CompanyItemHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.ranking_company_item, null);
            holder = new CompanyItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompanyItemHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    protected class CompanyItemHolder {
        private CircleImageView headerView;
        private RankingBean ranking;
        private TextView noView, nameView, countView, winView;
        
        /**
         * Kept so that bind can set the background of the whole row.
         */
        private View rowView;

        public CompanyItemHolder(View row) {
            headerView = (CircleImageView) row.findViewById(R.id.ranking_company_item_header);
            noView = (TextView) row.findViewById(R.id.ranking_company_item_no);
            nameView = (TextView) row.findViewById(R.id.ranking_company_item_name);
            countView = (TextView) row.findViewById(R.id.ranking_company_item_count);
            winView = (TextView) row.findViewById(R.id.ranking_company_item_win);
            
            rowView = row;
        }

        public void bind(final int position) {
            ranking = (RankingBean) rankings.get(position);
            // The rank is position plus one, e.g. position 0 fills the ranking_no format with "1".
            noView.setText(String.format(activity.getResources().getString(R.string.ranking_no), ""+(position+1)));
            nameView.setText(ranking.getTitle());
            countView.setText(""+ranking.getNum());
            // The win rate is shown with a percent sign appended, e.g. 65 gives "65%".
            winView.setText(ranking.getShenglv()+"%");
            // A logo starting with "/uploads" is a server path: the leading "/" is dropped and
            // Config.serverHost is prefixed. Other non-empty values load as given. An empty logo
            // cancels any pending load and shows the default header image.
            if(!TextUtils.isEmpty(ranking.getLogo()) && ranking.getLogo().startsWith("/uploads")){
                // For example, "/uploads/a.png" loads Config.serverHost + "uploads/a.png". The
                // default team image shows while loading and on error.
                Picasso.with(activity).load(Config.serverHost + ranking.getLogo().substring(1)).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(headerView);
            }else if(!TextUtils.isEmpty(ranking.getLogo())){
                // Values that do not start with "/uploads", such as full URLs, load unchanged with
                // the same placeholder and error image.
                Picasso.with(activity).load(TextUtils.isEmpty(ranking.getLogo()) ? "" : ranking.getLogo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(headerView);
            }else{
                // Cancelling stops a load started for a reused row from later replacing the
                // default image.
                Picasso.with(activity).cancelRequest(headerView);
                headerView.setImageResource(R.mipmap.default_header_team);
            }
            
            // For non-negative positions the remainder is 0 or 1, so one case matches, e.g.
            // position 3 gets the white-grey selector.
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

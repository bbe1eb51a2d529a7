/*
 * Shows a competition points table: each row has an "NO." rank label, a team logo and name, and
 * the count and score values of its QcssSortBean. Rows are reused through a holder in the view
 * tag, and even and odd rows get alternating background colours. A tap on a logo posts message
 * what 2 to the supplied Handler, with the position in arg1, 2 in arg2 and the corps id as obj.
 */
package com.brarenor.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.QcssSortBean;
import com.brarenor.configure.Config;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 赛事积分排行榜适配器
 */
public class GameScoreSortAdapter extends BaseAdapter{

	private BaseActivity activity;
	private LayoutInflater inflater;
	private List<QcssSortBean> sorts;
    private Handler handler;
	
	public GameScoreSortAdapter(BaseActivity activity,List<QcssSortBean> sorts, Handler handler) {
		this.activity = activity;
		this.sorts = sorts;
		inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, but getItem indexes it directly.
		return sorts == null ? 0 : sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return sorts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		SortItemHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.qcss_game_score_sort_list_item,null);
			holder = new SortItemHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (SortItemHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	protected class SortItemHolder{
		private QcssSortBean sort;
		private ImageView logoView;
		private TextView noView,nameView,countView,winView,loseView,pingView,jinshiView,scoreView;
        /**
         * The alternating colour is set on this inner layout, not on the row's root view.
         */
        private LinearLayout rowLayout;
		
		public SortItemHolder(View row){
			logoView = (ImageView) row.findViewById(R.id.qcss_game_score_sort_list_item_logo);
			noView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_no);
			nameView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_name);
			countView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_count);
			winView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_win);
			loseView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_lose);
			pingView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_ping);
			jinshiView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_jinshi);
			scoreView = (TextView) row.findViewById(R.id.qcss_game_score_sort_list_item_score);
            rowLayout = (LinearLayout) row.findViewById(R.id.qcss_game_score_sort_list_item_layout);
		}
		public void bind(final int position){
			sort = (QcssSortBean) sorts.get(position);
			// A logo beginning with "http" loads unchanged. Otherwise the first character is
			// dropped and Config.serverHost is put in front, and a null or empty logo loads
			// serverHost alone.
			if(sort.getLogo() != null && sort.getLogo().startsWith("http")){
				Picasso.with(activity).load(sort.getLogo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(logoView);
			}else{
				Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(sort.getLogo()) ? "" : sort.getLogo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(logoView);
			}
            // Even positions get main_bg and odd positions get white, e.g. position 0 gets main_bg
            // and position 1 gets white.
            if(position%2 == 0){
                rowLayout.setBackgroundResource(R.color.main_bg);
            }else{
                rowLayout.setBackgroundResource(R.color.white);
            }
			// The rank is position plus one, e.g. position 0 shows "NO.1".
			noView.setText("NO."+(position+1));
			nameView.setText(sort.getTitle());
			countView.setText(""+sort.getNum());
			winView.setText(""+sort.getWin());
			loseView.setText(""+sort.getLost());
			pingView.setText(""+sort.getPing());
			// jin and diu are joined with a slash, e.g. 3 and 1 show as "3/1".
			jinshiView.setText(sort.getJin()+"/"+sort.getDiu());
			scoreView.setText(""+sort.getJifen());
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obj is the corps id exactly as getCorps_id returns it, with no
                    // Integer.valueOf step. The listener reads the sort field when clicked, so it
                    // uses the item currently bound to the row.
                    handler.obtainMessage(2, position, 2, sort.getCorps_id()).sendToTarget();
                }
            });
		}
	}
}

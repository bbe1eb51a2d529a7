/*
 * Binds a list of game entries to rows that show a logo, title, start time and place, signup
 * deadline and a status overlay, and opens a detail screen when a row or its action button is
 * tapped. getView reuses the holder kept in each row's tag. bind resets every view on each call,
 * since a recycled row keeps the previous entry's state. Subject entries and plain games take
 * separate branches, both for display and for navigation. clearItems empties the stored list in
 * place, so the list the caller passed in is emptied too.
 */
package com.brarenor.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.GameDescActivity;
import com.brarenor.activity.home.GameSubjectActivity;
import com.brarenor.activity.personal.MyGameDescActivity;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class HotGameAdapter2 extends BaseAdapter {

	private BaseActivity activity;

	private LayoutInflater inflater;

	private List<HotGameBean> items;

	public HotGameAdapter2(BaseActivity activity, List<HotGameBean> items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * Clears in place rather than replacing the reference; a null list stays null, and the view is
	 * still notified so it redraws with zero rows.
	 */
	public void clearItems() {
		if (this.items != null) {
			this.items.clear();
		}
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * There is only one view type, so every convertView handed back was inflated from
	 * hot_game_item and its tag is a HotGameItemHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int viewType = getItemViewType(position);

		HotGameItemHolder holder = null;
		if (convertView == null) {
			switch (viewType) {
			case 0:
				convertView = inflater.inflate(R.layout.hot_game_item, null);
				holder = new HotGameItemHolder(convertView);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (viewType) {
			case 0:
				holder = (HotGameItemHolder) convertView.getTag();
				break;
			}
		}

		holder.bind(position);

		return convertView;
	}

	protected class HotGameItemHolder {
		
		private HotGameBean game;
		
		private ImageView imageView;
		
		private ImageView overlayView;
		
		private TextView titleView;
		
		private TextView dateView;
		
		private TextView signupView;
		
		private TextView actionView;
		
		/**
		 * Created on the first tap and kept for later taps on this holder, so entries put by
		 * earlier taps stay in it alongside new ones.
		 */
		private Bundle bundle;
		
		private String dateText;

		private MaterialRippleLayout rootLayout;

		public HotGameItemHolder(View convertView) {
			imageView = (ImageView) convertView.findViewById(R.id.hot_game_item_img);
			overlayView = (ImageView) convertView.findViewById(R.id.hot_game_item_over);
			titleView = (TextView) convertView.findViewById(R.id.hot_game_item_title);
			dateView = (TextView) convertView.findViewById(R.id.hot_game_item_date);
			signupView = (TextView) convertView.findViewById(R.id.hot_game_item_bm);
			actionView = (TextView) convertView.findViewById(R.id.hot_game_item_do);
			rootLayout = (MaterialRippleLayout) convertView.findViewById(R.id.hot_game_item_root);
		}
		
		private void openGame(HotGameBean game) {
			if (bundle == null) {
				bundle = new Bundle();
			}
			
			// getIs_zhuanti equal to "1" opens the subject screen by id and title; any other
			// value, including null, takes the plain-game path.
			if ("1".equals(game.getIs_zhuanti())) {
				bundle.putString("id", game.getId());
				bundle.putString("title", game.getTitle());
				activity.openActivity(bundle, GameSubjectActivity.class);
			} else {
				bundle.putSerializable("bean", game);
				
				// A non-empty uid other than "0" goes to MyGameDescActivity, otherwise to
				// GameDescActivity; both receive the whole entry serialized under "bean".
				if (!TextUtils.isEmpty(game.getUid()) && !"0".equals(game.getUid())) {
					activity.openActivity(bundle, MyGameDescActivity.class);
				} else {
					activity.openActivity(bundle, GameDescActivity.class);
				}
			}
		}

		public void bind(int position) {
			this.game = items.get(position);
			
			// The logo path is appended directly to Config.serverHost; default_img shows while the
			// image loads and when the load fails.
			Picasso.with(activity).load(Config.serverHost + game.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
			
			// The title passes through Html.fromHtml twice, so a title whose tags arrive
			// entity-escaped still renders as styled text.
			String titleText = Html.fromHtml(game.getTitle()).toString();
			titleView.setText(Html.fromHtml(titleText));
			
			//日期
			dateText = game.getSdate().substring(game.getSdate().indexOf("-") + 1, game.getSdate().lastIndexOf("-")) + "月" + game.getSdate().substring(game.getSdate().lastIndexOf("-") + 1, game.getSdate().indexOf(" "))  + "日" + game.getSdate().substring(game.getSdate().indexOf(" ") + 1, game.getSdate().lastIndexOf(":"));
			// The dateText built above takes an sdate laid out as yyyy-MM-dd HH:mm:ss and yields
			// MM月dd日HH:mm. It needs two dashes, a space and a colon in the string, or substring
			// throws. An empty address leaves only the separator inside the brackets.
			dateView.setText("【" + dateText + " | " + (TextUtils.isEmpty(game.getAdress()) ? "" : game.getAdress()) +"】");

			//报名截止时间
			if (!TextUtils.isEmpty(game.getBm_endtime()) && !"0".equals(game.getBm_endtime())) {
				// An empty bm_endtime or "0" shows the label with no date after it.
				signupView.setText("报名截止：" + DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", game.getBm_endtime()));
			} else {
				signupView.setText("报名截止：");
			}
			
			// Subject entries always show the overlay: game_over once edate has passed, otherwise
			// game_subject. An edate that parseDate returns null for counts as not yet ended.
			if ("1".equals(game.getIs_zhuanti())) {
				Date endTime = DateUtils.parseDate(game.getEdate(), "yyyy-MM-dd HH:mm:ss");
				if (null != endTime && endTime.getTime() <= System.currentTimeMillis()) {
					overlayView.setImageResource(R.mipmap.game_over);
				} else {
					overlayView.setImageResource(R.mipmap.game_subject);
				}
				overlayView.setVisibility(View.VISIBLE);
				
				actionView.setText("详    情");
				actionView.setVisibility(View.VISIBLE);
				
				signupView.setVisibility(View.GONE);
				
			} else {
				//报名信息
				overlayView.setImageResource(R.mipmap.game_over);
				// game_over is set first, so the overlay already shows it if the event has ended;
				// the not-ended branch hides the overlay, or swaps in game_zd for a pinned entry.
				Date endTime = DateUtils.parseDate(game.getEdate(), "yyyy-MM-dd HH:mm:ss");
				if (null != endTime && endTime.getTime() <= System.currentTimeMillis()) {
					//赛事已经结束
					overlayView.setVisibility(View.VISIBLE);
					actionView.setVisibility(View.GONE);
					signupView.setVisibility(View.GONE);
				} else {
					//赛事尚未结束
					overlayView.setVisibility(View.GONE);
					//是否置顶
					if (game.getIs_ding() == 1) {
						overlayView.setVisibility(View.VISIBLE);
						overlayView.setImageResource(R.mipmap.game_zd);
					}
					
					actionView.setVisibility(View.VISIBLE);
					// bm_endtime is in seconds, hence the * 1000. Empty text counts as signup
					// already closed.
					if (!TextUtils.isEmpty(game.getBm_endtime()) && Long.parseLong(game.getBm_endtime()) * 1000 > System.currentTimeMillis()) {
						signupView.setVisibility(View.VISIBLE);
						
						// getIs_join equal to "1" only changes the button text; a tap still goes
						// through openGame to the same detail screen.
						if ("1".equals(game.getIs_join())) {
							actionView.setText("去报名");
						} else {
							actionView.setText("详    情");
						}
					} else {
						signupView.setVisibility(View.GONE);
						actionView.setText("详    情");
					}
				}
			}
			
			//打开赛事
			rootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the holder's game field at tap time, and bind has set that field to
					// this row's current entry.
					openGame(game);
				}
			});
			
			actionView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openGame(game);
				}
			});
		}
	}
}

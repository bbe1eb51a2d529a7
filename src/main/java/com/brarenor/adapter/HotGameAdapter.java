/*
 * Shows games as list rows with a logo, a title and a bracketed date and address. Tapping a row
 * opens a detail page, and the share button opens a share dialog. getView recycles rows through a
 * HotGameViewHolder kept in the view tag and calls bind for every position. Both the row and its
 * description call openDetail, which picks the detail activity from the game's uid and passes the
 * bean in the adapter's one shared Bundle.
 */
package com.brarenor.adapter;

import android.os.Bundle;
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
import com.brarenor.activity.home.GameHotActivity;
import com.brarenor.activity.personal.MyGameDescActivity;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.brarenor.view.ShareDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotGameAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<HotGameBean> gameList;
	private LayoutInflater inflater;
	/**
	 * One Bundle for the whole adapter, created on the first detail open and refilled for each
	 * later open from any row.
	 */
	private Bundle extras;

	public HotGameAdapter(BaseActivity activity, List<HotGameBean> gameList) {
		super();
		this.activity = activity;
		this.gameList = gameList;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return null == gameList ? 0 : gameList.size();
	}

	@Override
	public Object getItem(int position) {
		return gameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotGameViewHolder viewHolder = null;
		// On first use a row is inflated and its holder stored in the tag; a recycled row reuses
		// that holder.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.my_game_item, null);
			viewHolder = new HotGameViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotGameViewHolder) convertView.getTag();
		}
		// bind runs on every call, replacing the previous row's data and listeners.
		viewHolder.bind(position);
		return convertView;
	}

	protected class HotGameViewHolder {
		private ShareDialog shareDialog;
		private ImageView logoView;
		private TextView titleView;
		private TextView timeAddressView;
		private TextView descView;
		private TextView shareView;
		private HotGameBean game;
		private MaterialRippleLayout rippleLayout;

		public HotGameViewHolder(View view) {
			super();
			logoView = (ImageView) view.findViewById(R.id.my_game_item_img);
			titleView = (TextView) view.findViewById(R.id.my_game_item_title);
			timeAddressView = (TextView) view
					.findViewById(R.id.my_game_item_time_and_addr);
			descView = (TextView) view.findViewById(R.id.my_game_item_desc);
			shareView = (TextView) view.findViewById(R.id.my_game_item_share);
			rippleLayout = (MaterialRippleLayout) view
					.findViewById(R.id.my_game_item_layout);
		}

		// games with an owner uid open the personal detail page
		private void openDetail(int position) {
			// Example: uid "" or "0" opens GameDescActivity with only the bean, while uid "12"
			// opens MyGameDescActivity with the bean and join set to MODE_LOOK.
			if (null == extras) {
				extras = new Bundle();
			}
			if (TextUtils.isEmpty(gameList.get(position).getUid())
					|| "0".equals(gameList.get(position).getUid())) {
				extras.putSerializable("bean", gameList.get(position));
				activity.openActivity(extras, GameDescActivity.class);
			} else {
				extras.putSerializable("bean", gameList.get(position));
				extras.putString("join", GameHotActivity.MODE_LOOK);
				activity.openActivity(extras, MyGameDescActivity.class);
			}
		}

		public void bind(final int position) {
			game = gameList.get(position);
			// The logo's leading "/" is stripped only when present, so "/img/a.png" and
			// "img/a.png" both load host + "img/a.png".
			Picasso.with(activity)
					.load(Config.serverHost
							+ (game.getLogo().startsWith("/") ? game.getLogo()
									.substring(1) : game.getLogo())).placeholder(R.mipmap.default_img)
					.error(R.mipmap.default_img).into(logoView);
			titleView.setText(game.getTitle());
			// The date goes through formatDate with a minute-precision pattern, and the date and
			// address are joined by "|" inside 【】.
			timeAddressView.setText("【"
					+ DateUtils.formatDate(game.getSdate(), "yyyy年MM月dd日 HH:mm") + "|"
					+ game.getAdress() + "】");

			// Both listeners capture the position from this bind; since bind reruns on each
			// getView, a recycled row opens the game it now shows.
			descView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(position);
				}
			});
			rippleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(position);
				}
			});
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null == shareDialog) {
						shareDialog = new ShareDialog(activity);
					}
					// Built once per holder, filled on every click so a recycled row shares its
					// current game. Empty content falls back to the title; for the image a leading
					// "/" is stripped when present, and an empty logo gives the
					// bare host.
					shareDialog
								.setShareContent(
										"我的活动",
										TextUtils
												.isEmpty(game
														.getContent()) ? game
												.getTitle() : game
												.getContent(),
										"",
										Config.serverHost
												+ (TextUtils
														.isEmpty(game
																.getLogo()) ? ""
														: (game.getLogo().startsWith("/") ? game
																.getLogo().substring(1) : game.getLogo())), 1);
					shareDialog.show();
				}
			});
		}
	}
}

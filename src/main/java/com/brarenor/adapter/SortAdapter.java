/*
 * Renders a ranking in which row order is the rank. The first three rows get gold, silver and
 * bronze colours with a medal left of the name; later rows get the plain text colour and no medal.
 * If setMemberUid supplied a non-empty id other than "0", the row whose uid matches it is
 * recoloured, overriding its rank colour. Rows are recycled through a holder in the view tag, so
 * every bind resets the colours and the medal.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.PlayerSortBean;
import com.brarenor.utils.LogUtil;

import java.util.List;

/**
 * 排行榜适配器
 */
public class SortAdapter extends BaseAdapter {

	private Context context;
	private List<PlayerSortBean> players;
	private LayoutInflater inflater;
	/**
	 * Null until setMemberUid runs. It is read during each bind, so a new value only shows once
	 * rows are rebound.
	 */
	private String memberUid;// 会员id

	public SortAdapter(Context context, List<PlayerSortBean> players) {
		this.context = context;
		this.players = players;
		inflater = LayoutInflater.from(this.context);
	}

	public void setMemberUid(String uid) {
		this.memberUid = uid;
	}

	@Override
	public int getCount() {
		return null == players ? 0 : players.size();
	}

	@Override
	public Object getItem(int position) {
		return players.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guessing_sort_item, null);
			holder = new SortHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SortHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class SortHolder {

		private TextView noView;
		private TextView nameView;
		private TextView moneyView;
		private TextView rateView;
		/**
		 * Reassigned on every bind and set to null below third place, so a recycled row drops any
		 * earlier medal.
		 */
		private Drawable medal;
		private PlayerSortBean player;

		public SortHolder(View view) {
			noView = (TextView) view.findViewById(R.id.guessing_sort_item_no);
			nameView = (TextView) view.findViewById(R.id.guessing_sort_item_name);
			moneyView = (TextView) view.findViewById(R.id.guessing_sort_item_money);
			rateView = (TextView) view.findViewById(R.id.guessing_sort_item_success_rate);
		}

		public void bind(int position) {
			player = players.get(position);
			// The switch uses the row position rather than any score, so the list must already be
			// in rank order.
			switch (position) {
			case 0:// 金色
				noView.setTextColor(ContextCompat.getColor(context, R.color.orange));
				nameView.setTextColor(ContextCompat.getColor(context, R.color.orange));
				moneyView.setTextColor(ContextCompat.getColor(context, R.color.orange));
				rateView.setTextColor(ContextCompat.getColor(context, R.color.orange));
				medal = ContextCompat.getDrawable(context, R.mipmap.medal_gold);
				// setCompoundDrawables draws with the drawable's bounds, so they are set to its
				// minimum size first; without them no medal would be drawn.
				medal.setBounds(0, 0, medal.getMinimumWidth(), medal.getMinimumHeight());
				break;
			case 1:// 银色
				noView.setTextColor(ContextCompat.getColor(context, R.color.guessing_sort_2));
				nameView.setTextColor(ContextCompat.getColor(context, R.color.guessing_sort_2));
				moneyView.setTextColor(ContextCompat.getColor(context, R.color.guessing_sort_2));
				rateView.setTextColor(ContextCompat.getColor(context, R.color.guessing_sort_2));
				medal = ContextCompat.getDrawable(context, R.mipmap.medal_silver);
				medal.setBounds(0, 0, medal.getMinimumWidth(), medal.getMinimumHeight());
				break;
			case 2:// 铜色
				noView.setTextColor(ContextCompat.getColor(context, R.color.orangered));
				nameView.setTextColor(ContextCompat.getColor(context, R.color.orangered));
				moneyView.setTextColor(ContextCompat.getColor(context, R.color.orangered));
				rateView.setTextColor(ContextCompat.getColor(context, R.color.orangered));
				medal = ContextCompat.getDrawable(context, R.mipmap.medal_bronze);
				medal.setBounds(0, 0, medal.getMinimumWidth(), medal.getMinimumHeight());
				break;
			default:
				noView.setTextColor(ContextCompat.getColor(context, R.color.context_text_color));
				nameView.setTextColor(ContextCompat.getColor(context, R.color.context_text_color));
				moneyView.setTextColor(ContextCompat.getColor(context, R.color.context_text_color));
				rateView.setTextColor(ContextCompat.getColor(context, R.color.context_text_color));
				// A null medal clears the left drawable on recycled rows that previously showed
				// one.
				medal = null;
				break;
			}
			// 设置选手名字前的奖牌图标
			nameView.setCompoundDrawables(medal, null, null, null);
			// 如果会员id不为空
			LogUtil.log("序号=" + (position + 1) + "uid 对比, memberUid = " + memberUid + ",getUid=" + player.getUid());
			// This runs after the rank switch so its colour wins. For example, the member at
			// position 1 shows the highlight colour while keeping the silver medal. An empty id or
			// "0" skips highlighting entirely.
			if (!TextUtils.isEmpty(memberUid)) {
				if (!memberUid.equals("0")) {
					if (memberUid.equals(player.getUid())) {// 如果列表中的会员id与我的id相同，则高亮显示
						noView.setTextColor(ContextCompat.getColor(context, R.color.titlebg));
						nameView.setTextColor(ContextCompat.getColor(context, R.color.titlebg));
						moneyView.setTextColor(ContextCompat.getColor(context, R.color.titlebg));
						rateView.setTextColor(ContextCompat.getColor(context, R.color.titlebg));
					}
				}
			}
			// The rank is one-based: position 0 displays "1".
			noView.setText((position + 1) + "");
			// Uses name when cname is null or empty.
			nameView.setText(TextUtils.isEmpty(player.getCname()) ? player.getName() : player.getCname());
			moneyView.setText(player.getGame_gold());
			// game_win is shown with a percent sign appended.
			rateView.setText(player.getGame_win() + "%");
		}
	}

}

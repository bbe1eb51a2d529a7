/*
 * Fills a list view with same-city orders, reusing the CityOrderViewHolder in each recycled row's
 * tag. bind fills the avatar, name, credit rate, time, address and pay type. It then picks a
 * status from is_over, the order time compared with the clock, and is_game, and the status also
 * decides whether the accept button shows. A game-type line is built from yd_type and
 * NormalData.getMatchTypes. Tapping accept either opens LoginActivity or posts message 2 to the
 * shared handler with the row position and the order id.
 */
package com.brarenor.adapter;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.OrderBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 同城约单适配器
 *
 */
public class CityOrderAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	
	/**
	 * Held by reference. getCount treats null as zero rows, but getItem and bind index into it
	 * directly.
	 */
	private List<OrderBean> orderList;
	
	private LayoutInflater inflater;
	
	/**
	 * Receives accept taps as message what 2, with arg1 set to the row position and obj set to the
	 * order id.
	 */
	private Handler handler;
	
	public CityOrderAdapter(BaseActivity activity, List<OrderBean> list, Handler handler) {
		this.activity = activity;
		this.orderList = list;
		inflater = LayoutInflater.from(activity);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityOrderViewHolder holder = null;
		// The holder is created once per inflated row and kept in its tag. Later calls reuse it
		// and only rebind.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.city_order_personal_item, null);
			holder = new CityOrderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityOrderViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class CityOrderViewHolder {
		private CircleImageView headerView;
		private TextView nameView;
		private TextView gameCountView;
		private TextView gameWinView;
		private TextView gameDayView;
		private TextView gameTimeView;
		private TextView gameAddrView;
		private TextView payTypeView;
		private TextView acceptView;
		private TextView guessingView;
		private TextView xydView;
		private TextView gameTypeView;
		
		/**
		 * The item last bound to this holder. The accept listener reads it at tap time.
		 */
		private OrderBean order;
		
		public CityOrderViewHolder(View convertView) {
			headerView = (CircleImageView) convertView.findViewById(R.id.city_order_personal_item_img);
			nameView = (TextView) convertView.findViewById(R.id.city_order_personal_item_name);
			gameCountView = (TextView) convertView.findViewById(R.id.city_order_personal_item_game_count);
			gameWinView = (TextView) convertView.findViewById(R.id.city_order_personal_item_game_win);
			gameDayView = (TextView) convertView.findViewById(R.id.city_order_personal_item_game_day);
			gameTimeView = (TextView) convertView.findViewById(R.id.city_order_personal_item_game_time);
			gameAddrView = (TextView) convertView.findViewById(R.id.city_order_personal_item_game_addr);
			payTypeView = (TextView) convertView.findViewById(R.id.city_order_personal_item_pay_type);
			acceptView = (TextView) convertView.findViewById(R.id.city_order_personal_item_accept);
			guessingView = (TextView) convertView.findViewById(R.id.city_order_personal_item_guessing);
			xydView = (TextView) convertView.findViewById(R.id.city_order_personal_item_xyd);
			gameTypeView = (TextView) convertView.findViewById(R.id.city_order_personal_item_game_type);
			
			// Count and win-rate views are hidden once per inflated row, and bind never shows them
			// again, although bind still sets their text.
			gameCountView.setVisibility(View.GONE);
			gameWinView.setVisibility(View.GONE);
		}
		
		public void bind(final int position) {
			order = orderList.get(position);
			// An "http" URL loads as is. Otherwise the first character is dropped and the rest is
			// appended to serverHost, while an empty or null photo gives serverHost alone. Loads
			// that fail show default_header_team.
			if(order.getPhoto() != null && order.getPhoto().startsWith("http")) {
				Picasso.with(activity).load(order.getPhoto()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(headerView);
			} else {
				String img = TextUtils.isEmpty(order.getPhoto()) ? "" : order.getPhoto().substring(1);
				Picasso.with(activity).load(Config.serverHost + img).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(headerView);
			}
			nameView.setText(String.format(activity.getResources().getString(R.string.city_order_name), order.getCname()));
			gameCountView.setText(String.format(activity.getResources().getString(R.string.city_order_game_count), order.getPknum() + ""));
			gameWinView.setText(String.format(activity.getResources().getString(R.string.city_order_game_win), order.getPk_win() + "") + "%");
			xydView.setText(activity.getResources().getString(R.string.member_xyd) + order.getXinyong() + "%");
			// Hidden on every bind, because the time line below carries both the date and the
			// time.
			gameDayView.setVisibility(View.GONE);
			gameTimeView.setText(String.format(activity.getResources().getString(R.string.city_order_game_time), DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime())));
			gameAddrView.setText(String.format(activity.getResources().getString(R.string.city_order_game_addr), order.getAdress()));
			// Only the three known pay types set text. Any other mtype clears the text.
			if(NormalData.Status.PAY_TYPE_1.getKey().equals(order.getMtype())) {
				payTypeView.setText(String.format(activity.getResources().getString(R.string.city_order_pay_type), NormalData.Status.PAY_TYPE_1.getValue()));
			} else if(NormalData.Status.PAY_TYPE_2.getKey().equals(order.getMtype())) {
				payTypeView.setText(String.format(activity.getResources().getString(R.string.city_order_pay_type), NormalData.Status.PAY_TYPE_2.getValue()));
			} else if(NormalData.Status.PAY_TYPE_3.getKey().equals(order.getMtype())) {
				payTypeView.setText(String.format(activity.getResources().getString(R.string.city_order_pay_type), NormalData.Status.PAY_TYPE_3.getValue()));
			} else {
				payTypeView.setText("");
			}
			// The checks run in order, so an ended order shows 已结束 even when its time has also
			// passed. Each branch sets the colour, text and visibility of both views, so a
			// recycled row keeps nothing from its last order.
			if(order.getIs_over() == 1) {
				guessingView.setTextColor(ContextCompat.getColor(activity, R.color.titlebg));
				guessingView.setText("已结束");
				guessingView.setVisibility(View.VISIBLE);
				acceptView.setVisibility(View.GONE);
			} else if(Double.parseDouble(order.getTime() + "000") <= System.currentTimeMillis()) {
				guessingView.setTextColor(ContextCompat.getColor(activity, R.color.titlebg));
				guessingView.setText("已过期");
				guessingView.setVisibility(View.VISIBLE);
				acceptView.setVisibility(View.GONE);
			} else {
				guessingView.setTextColor(ContextCompat.getColor(activity, R.color.green));
				guessingView.setText(activity.getResources().getString(R.string.order_has_guessing));
				// The label stays visible only when is_game equals the ORDER_GUESSING_YES key. The
				// accept button shows either way.
				if(NormalData.Status.ORDER_GUESSING_YES.getKey().equals(order.getIs_game())) {
					guessingView.setVisibility(View.VISIBLE);
				} else {
					guessingView.setVisibility(View.GONE);
				}
				acceptView.setVisibility(View.VISIBLE);
			}
			// An empty, null or "0" yd_type means the row gets no game-type line.
			if(TextUtils.isEmpty(order.getYd_type()) || "0".equals(order.getYd_type())) {
				gameTypeView.setVisibility(View.GONE);
			} else {
				gameTypeView.setVisibility(View.VISIBLE);
				// When there are no match types for this type, small_type and pk_type, only the
				// event label is shown: GAME_TYPE_1's value when pk_type matches its key, and
				// otherwise huodong_title.
				if(NormalData.getMatchTypes(order.getType(), order.getSmall_type(), order.getPk_type()).size() == 0) {
					if(NormalData.Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) {
						gameTypeView.setText(activity.getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue());
					} else {
						gameTypeView.setText(activity.getResources().getString(R.string.game_type) + order.getHuodong_title());
					}
				} else {
					if(NormalData.Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) {
						// yd_type is one-based: "1" selects the first match type and "3" the
						// third. The list is fetched again here rather than reused from the size
						// check.
						gameTypeView.setText(activity.getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue() + "    " + NormalData.getMatchTypes(order.getType(), order.getSmall_type(), order.getPk_type()).get(Integer.parseInt(order.getYd_type()) - 1).getValue());
					} else {
						gameTypeView.setText(activity.getResources().getString(R.string.game_type) + order.getHuodong_title() + "    " + NormalData.getMatchTypes(order.getType(), order.getSmall_type(), order.getPk_type()).get(Integer.parseInt(order.getYd_type()) - 1).getValue());
					}
				}
			}
			acceptView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at tap time rather than at bind time, so a login made after
					// binding takes effect without a rebind.
					if(!CommonUtils.isLoggedIn(activity)) {
						activity.openActivity(LoginActivity.class);
					} else {
						// Message what 2 carries arg1 as the position, arg2 as 0 and obj as the id
						// of the order currently bound to this holder.
						handler.obtainMessage(2, position, 0, order.getId()).sendToTarget();
					}
				}
			});
		}
		
	}
	
}

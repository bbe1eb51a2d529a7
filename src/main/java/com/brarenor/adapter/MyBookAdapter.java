/*
 * Shows the user's match orders as list rows, each with the sport, the match type, the time, both
 * sides, a guessing marker, the status and buttons that depend on the status. getView reuses
 * inflated rows through a holder stored in the view tag, and the holder's bind repaints every
 * widget for the current position. Taps do no work here: each posts a message to the Handler
 * passed in, with the row position as arg1 and, for the main action button, an action code as
 * arg2. The list given to the constructor is kept by reference and read again on every count and
 * bind.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.NormalData.Status;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;

import java.util.List;

/**
 * 我的约赛适配器
 * 
 */
public class MyBookAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderBean> orders;
	/**
	 * Receives every click from the rows: what 1 is a tap on the row, 2 the action button, 8
	 * delete and 10 pay, so its receiver must use the same codes as bind.
	 */
	private Handler handler;

	public MyBookAdapter(Context context, List<OrderBean> orders,
			Handler handler) {
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view rather than an exception.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when orders are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BookViewHolder bookViewHolder;
		// A null convertView means no row is free for reuse, so one is inflated and its holder
		// attached; otherwise the holder saved in the tag is reused and only rebound.
		if (convertView == null) {
			// With a null parent the root's layout_* attributes of the item layout are not
			// applied.
			convertView = this.inflater.inflate(R.layout.my_book_item, null);
			bookViewHolder = new BookViewHolder(convertView);
			convertView.setTag(bookViewHolder);
		} else {
			bookViewHolder = (BookViewHolder) convertView.getTag();
		}
		// The view may still show another order, so bind must set or reset every widget it
		// touches.
		bookViewHolder.bind(position);
		return convertView;
	}

	/**
	 * 约赛列表项
	 */
	protected class BookViewHolder {
		private TextView typeText;
		private TextView statusText;
		private TextView timeText;
		private TextView meText;
		private TextView otherText;
		private TextView meResultText;
		private TextView otherResultText;
		/**
		 * Its label, colour, background and listener are all chosen per status in bind.
		 */
		private TextView doButton;
		private TextView deleteButton;
		private TextView payButton;
		private MaterialRippleLayout rippleLayout;
		private TextView cancelResultText;
		private TextView guessingText;
		private TextView gameTypeText;
		private ImageView statusImage;

		/**
		 * Replaced on each bind; it always holds the order currently shown in this row.
		 */
		private OrderBean order;

		public BookViewHolder(View view) {
			typeText = (TextView) view.findViewById(R.id.my_book_item_type);
			statusText = (TextView) view.findViewById(R.id.my_book_item_status);
			timeText = (TextView) view.findViewById(R.id.my_book_item_time);
			meText = (TextView) view.findViewById(R.id.my_book_item_me);
			otherText = (TextView) view.findViewById(R.id.my_book_item_other);
			meResultText = (TextView) view
					.findViewById(R.id.my_book_item_me_result);
			otherResultText = (TextView) view
					.findViewById(R.id.my_book_item_other_result);
			doButton = (TextView) view.findViewById(R.id.my_book_item_do);
			deleteButton = (TextView) view.findViewById(R.id.my_book_item_delete);
			payButton = (TextView) view.findViewById(R.id.my_book_item_pay);
			rippleLayout = (MaterialRippleLayout) view
					.findViewById(R.id.my_book_item_layout);
			cancelResultText = (TextView) view
					.findViewById(R.id.my_book_item_result_cancel);
			guessingText = (TextView) view.findViewById(R.id.my_book_item_guessing);
			gameTypeText = (TextView) view.findViewById(R.id.my_book_item_game_type);
			statusImage = (ImageView) view.findViewById(R.id.my_book_item_status_img);
		}

		public void bind(final int position) {
			order = orders.get(position);
			// Cleared first so an order whose type matches no sport shows a blank label instead of
			// the recycled row's text.
			typeText.setText("");
			// Finds the sport whose id equals the order's type and stops at the first match.
			for (VenueSportBean sports : NormalData.getVenueSports()) {
				if (!sports.getId().equals(order.getType())) {
					continue;
				}
				// For the sports keyed SPORT_QP and SPORT_ZHQ the label comes from one of two
				// string resources, picked by small_type ("1" or anything else), with 约赛 removed;
				// every other sport shows its own name.
				if (sports.getId().equals(Status.SPORT_QP.getKey())) {
					if (order.getSmall_type().equals("1")) {
						typeText.setText(context.getResources().getString(
								R.string.order_qipai_wq).replace("约赛", ""));
					} else {
						typeText.setText(context.getResources().getString(
								R.string.order_qipai_xq).replace("约赛", ""));
					}
				} else if (sports.getId().equals(Status.SPORT_ZHQ.getKey())) {
					if (order.getSmall_type().equals("1")) {
						typeText.setText(context.getResources().getString(
								R.string.order_zhuoqiu_ms).replace("约赛", ""));
					} else {
						typeText.setText(context.getResources().getString(
								R.string.order_zhuoqiu_snk).replace("约赛", ""));
					}
				} else {
					typeText.setText(sports.getName());
				}
				break;
			}
			// The match-type line is shown only when yd_type is set and not "0"; otherwise it is
			// removed from the layout.
			if (!TextUtils.isEmpty(order.getYd_type())
					&& !"0".equals(order.getYd_type())) {
				gameTypeText.setVisibility(View.VISIBLE);
				// Reset before the lookup, so a failure inside the try leaves an empty line, not
				// stale text.
				gameTypeText.setText("");
				try {
					// yd_type is a 1-based index into the match types, so "2" reads element 1. A
					// non-numeric value or an index out of range is caught here and leaves the line
					// empty.
					if (Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) {
						// Example: pk_type equal to GAME_TYPE_1's key and yd_type "3" gives
						// GAME_TYPE_1's value, four spaces, then the value at index 2 of the match
						// types for this type, small_type and pk_type.
						gameTypeText
								.setText(Status.GAME_TYPE_1.getValue()
										+ "    "
										+ NormalData
												.getMatchTypes(
														order.getType(),
														order.getSmall_type(),
														order.getPk_type())
												.get(Integer.parseInt(order
														.getYd_type()) - 1)
												.getValue());
					} else {
						// For any other pk_type the prefix is the activity title, or GAME_TYPE_2's
						// value when the title is empty.
						gameTypeText.setText((TextUtils.isEmpty(order
										.getHuodong_title()) ? Status.GAME_TYPE_2
								.getValue() : order.getHuodong_title())
								+ "    "
								+ NormalData
										.getMatchTypes(order.getType(),
												order.getSmall_type(),
												order.getPk_type())
										.get(Integer.parseInt(order
												.getYd_type()) - 1).getValue());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				gameTypeText.setVisibility(View.GONE);
			}
			timeText.setText(DateUtils.formatTimestampString(
					"yyyy年MM月dd日 HH:mm", order.getTime()));
			// is_my 1 means the user started the match, so the other side is the responder, shown
			// as 待确认 until it has a name; otherwise the user responded and the other side is the
			// starter, shown as 待确定 when unnamed.
			if (1 == order.getIs_my()) {
				meText.setText("我(发起)");
				otherText
						.setText((TextUtils.isEmpty(order.getPk_uid_cname()) ? "待确认"
								: order.getPk_uid_cname()) + "(应战)");
			} else {
				meText.setText("我(应战)");
				otherText
						.setText((TextUtils.isEmpty(order.getUid_cname()) ? "待确定"
								: order.getUid_cname()) + "(发起)");
			}
			// The guessing marker appears only when is_game equals the ORDER_GUESSING_YES key.
			if (Status.ORDER_GUESSING_YES.getKey().equals(order.getIs_game())) {
				guessingText.setVisibility(View.VISIBLE);
			} else {
				guessingText.setVisibility(View.GONE);
			}
			statusText.setText(order.getType_name());
			// Listeners are recreated on every bind so that the position they send matches the
			// order now in this recycled row.
			rippleLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(1, position, 0).sendToTarget();
				}
			});
			deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(8, position, 0).sendToTarget();
				}
			});
			// The pay button appears only when is_show_pay is exactly 1.
			if (1 == order.getIs_show_pay()) {
				payButton.setVisibility(View.VISIBLE);
			}else{
				payButton.setVisibility(View.GONE);
			}
			
			payButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, position, 0).sendToTarget();
				}
			});
			// Defaults restored before the switch because only some statuses change them; case 6
			// hides the status text and shows the image, which a reused row would otherwise keep.
			cancelResultText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			// type_id selects the status layout; cases 1 and 3 offer an action (arg2 1 or 2), 2
			// and 4 none, 5 shows results with a share action (arg2 3), and 6 shows the status
			// image.
			switch (order.getType_id()) {
			case 1:
				meResultText.setVisibility(View.GONE);
				otherResultText.setVisibility(View.GONE);
				statusText.setTextColor(ContextCompat.getColor(context,
						R.color.green));
				doButton.setVisibility(View.VISIBLE);
				doButton.setText(context.getString(R.string.accept_match));
				doButton.setTextColor(ContextCompat.getColor(context,
						R.color.green));
				doButton
						.setBackgroundResource(R.drawable.bg_white_mainbg_strokegreen_selector);
				doButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(2, position, 1)
								.sendToTarget();
					}
				});
				break;
			case 2:
				meResultText.setVisibility(View.GONE);
				otherResultText.setVisibility(View.GONE);
				statusText.setTextColor(ContextCompat.getColor(context,
						R.color.green));
				// INVISIBLE hides delete but keeps its space, so the row's layout does not shift
				// between statuses.
				deleteButton.setVisibility(View.INVISIBLE);
				doButton.setVisibility(View.GONE);
				break;
			case 3:
				meResultText.setVisibility(View.GONE);
				otherResultText.setVisibility(View.GONE);
				statusText.setTextColor(ContextCompat.getColor(context,
						R.color.green));
				deleteButton.setVisibility(View.INVISIBLE);
				doButton.setVisibility(View.VISIBLE);
				doButton.setText(context.getString(R.string.btn_ok));
				doButton.setTextColor(ContextCompat.getColor(context,
						R.color.green));
				doButton
						.setBackgroundResource(R.drawable.bg_white_mainbg_strokegreen_selector);
				doButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(2, position, 2)
								.sendToTarget();
					}
				});
				break;
			case 4:
				meResultText.setVisibility(View.GONE);
				otherResultText.setVisibility(View.GONE);
				statusText.setTextColor(ContextCompat.getColor(context,
						R.color.green));
				deleteButton.setVisibility(View.INVISIBLE);
				doButton.setVisibility(View.GONE);
				break;
			case 5:
				meResultText.setVisibility(View.VISIBLE);
				otherResultText.setVisibility(View.VISIBLE);
				statusText.setTextColor(ContextCompat.getColor(context,
						R.color.titlebg));
				deleteButton.setVisibility(View.INVISIBLE);
				// Text cleared because the draw case writes 平 into these views, which a reused row
				// would otherwise still show.
				meResultText.setText("");
				otherResultText.setText("");
				// is_win names the winner by role: 1 the starter, 2 the responder, 3 a draw, 4
				// cancelled. Example: is_my 0 and is_win 1 means the user responded and lost, so
				// the other side gets the winner image.
				switch (order.getIs_win()) {
				case 1:
					if (1 == order.getIs_my()) {
						meResultText
								.setBackgroundResource(R.mipmap.book_winner_red);
						otherResultText
								.setBackgroundResource(R.mipmap.book_loser);
					} else {
						meResultText
								.setBackgroundResource(R.mipmap.book_loser);
						otherResultText
								.setBackgroundResource(R.mipmap.book_winner_red);
					}
					break;
				case 2:
					if (1 == order.getIs_my()) {
						meResultText
								.setBackgroundResource(R.mipmap.book_loser);
						otherResultText
								.setBackgroundResource(R.mipmap.book_winner_red);
					} else {
						meResultText
								.setBackgroundResource(R.mipmap.book_winner_red);
						otherResultText
								.setBackgroundResource(R.mipmap.book_loser);
					}
					break;
				case 3:
					meResultText.setText("平");
					otherResultText.setText("平");
					meResultText
							.setBackgroundResource(R.color.all_alpha_color);
					otherResultText
							.setBackgroundResource(R.color.all_alpha_color);
					break;
				case 4:
					// A cancelled match hides both result views and shows the cancel text instead.
					meResultText.setVisibility(View.GONE);
					otherResultText.setVisibility(View.GONE);
					cancelResultText.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				doButton.setVisibility(View.VISIBLE);
				doButton.setText(context.getString(R.string.share));
				doButton.setTextColor(ContextCompat.getColor(context,
						R.color.titlebg));
				doButton
						.setBackgroundResource(R.drawable.bg_white_mainbg_strokered_selector);
				doButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(2, position, 3)
								.sendToTarget();
					}
				});
				break;
			// The status image replaces the status text and there is no action button; delete
			// stays visible from the defaults.
			case 6:
				meResultText.setVisibility(View.GONE);
				otherResultText.setVisibility(View.GONE);
				statusText.setTextColor(ContextCompat.getColor(context,
						R.color.titlebg));
				doButton.setVisibility(View.GONE);
				statusImage.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

}

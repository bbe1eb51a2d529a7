/*
 * Shows referee orders as list rows with an event title, both teams, an address, a time and an
 * ended or ongoing status. The status is worked out by comparing the order time with the device
 * clock. getView recycles rows through a holder kept in the view tag and calls bind for every
 * position. The confirm button does no work here: it sends message 2 with the row position to the
 * Handler the caller supplied, leaving the action to that handler.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.QcssRefereeOrderBean;
import com.brarenor.utils.DateUtils;

import java.util.List;

public class QcssRefereeOrderAdapter extends BaseAdapter {

	private Context context;
	private List<QcssRefereeOrderBean> orderList;
	private LayoutInflater inflater;
	/**
	 * Supplied by the caller and used only by the confirm button.
	 */
	private Handler handler;

	public QcssRefereeOrderAdapter(Context context,
			List<QcssRefereeOrderBean> orderList, Handler handler) {
		super();
		this.context = context;
		this.orderList = orderList;
		inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return null == orderList ? 0 : orderList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		QcssRefereeOrderViewHolder viewHolder = null;
		// A new row inflates the layout and stores its holder in the tag; a recycled row takes the
		// holder back.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.my_customer_qcss_item, null);
			viewHolder = new QcssRefereeOrderViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QcssRefereeOrderViewHolder) convertView.getTag();
		}
		viewHolder.bind(position);
		return convertView;
	}

	protected class QcssRefereeOrderViewHolder {
		private TextView typeView;
		private TextView statusView;
		private TextView timeView;
		private TextView addressView;
		private TextView corpsNameView;
		private TextView pkCorpsNameView;
		private TextView confirmView;
		private QcssRefereeOrderBean order;

		public QcssRefereeOrderViewHolder(View mView) {

			typeView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_type);
			statusView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_status);
			timeView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_time);
			addressView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_addr);
			corpsNameView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_faqi);
			pkCorpsNameView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_yingzhan);
			confirmView = (TextView) mView
					.findViewById(R.id.my_customer_qcss_item_qrsg);
		}

		public void bind(final int position) {
			order = orderList.get(position);
			typeView.setText(order.getHuodong_title());
			// the time is in seconds; append "000" to compare in milliseconds
			if ((Long.parseLong(order.getTime() + "000")) > (System
					.currentTimeMillis())) {
				statusView.setText("未结束");
				statusView.setTextColor(ContextCompat.getColor(context,
						R.color.green));
			} else {
				statusView.setText("已结束");
				statusView.setTextColor(ContextCompat.getColor(context,
						R.color.titlebg));
			}
			// The confirm button is hidden only when is_over is exactly 1; any other value shows
			// it.
			if (1 == order.getIs_over())
				confirmView.setVisibility(View.GONE);
			else
				confirmView.setVisibility(View.VISIBLE);
			// The same seconds string is formatted for display with minute precision.
			timeView.setText(DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime()));
			addressView.setText(order.getAdress());
			corpsNameView.setText(order.getCorps_name());
			pkCorpsNameView.setText(order.getPk_corps_name());
			confirmView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// what is 2, arg1 is the position captured in this bind, and arg2 is 0; the
					// receiver must map arg1 back to the order list itself.
					handler.obtainMessage(2, position, 0).sendToTarget();
				}
			});
		}
	}
}

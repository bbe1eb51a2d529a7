/*
 * Shows the user's coach orders as list rows, and lets each row call the coach or rate the order.
 * getView recycles rows by keeping a CoachViewHolder in the row's tag, and calls bind for every
 * position. A rating goes from AppraiseDialog to onAppraise, which shows the adapter's one shared
 * LoadingDialog and sends the request through RequestDataHelper. The reply comes back on the
 * default EventBus, where the two result methods close that dialog on the main thread.
 */
package com.brarenor.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.CoachBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCoachAppraiseEvent;
import com.brarenor.helper.RequestDataHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.AppraiseDialog;
import com.brarenor.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoachAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<CoachBean> coachList;
	private LayoutInflater inflater;

	public CoachAdapter(BaseActivity activity, List<CoachBean> coachList) {
		super();
		this.activity = activity;
		this.coachList = coachList;
		inflater = LayoutInflater.from(this.activity);
		// The adapter registers itself when it is built; without this the @Subscribe methods below
		// never run, and the loading dialog is never dismissed.
		EventBus.getDefault().register(this);
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return null == coachList ? 0 : coachList.size();
	}

	@Override
	public Object getItem(int position) {
		return coachList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CoachViewHolder viewHolder = null;
		// On first use a row inflates the layout and stores a new holder in its tag; a recycled
		// row gets its holder back from the tag, so the views are looked up once per row view.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.my_coach_item, null);
			viewHolder = new CoachViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CoachViewHolder) convertView.getTag();
		}
		// bind runs for new and recycled rows alike, and overwrites every text and listener that
		// the previous position left.
		viewHolder.bind(position);
		return convertView;
	}

	protected class CoachViewHolder {
		/**
		 * Each bind resets this field, and the click listeners read it when clicked, not when
		 * created, so a recycled row calls or rates the coach it shows now.
		 */
		private CoachBean coach;
		private TextView typeView;
		private TextView orderNoView;
		private TextView priceView;
		private TextView nameView;
		private TextView timeView;
		private TextView addressView;
		private TextView contactView;
		private TextView appraiseView;
		private TextView phoneView;
		private AppraiseDialog appraiseDialog;

		public CoachViewHolder(View view) {
			super();
			typeView = (TextView) view.findViewById(R.id.my_coach_item_type);
			orderNoView = (TextView) view.findViewById(R.id.my_coach_item_order_no);
			priceView = (TextView) view.findViewById(R.id.my_coach_item_price);
			nameView = (TextView) view.findViewById(R.id.my_coach_item_name);
			timeView = (TextView) view.findViewById(R.id.my_coach_item_time);
			addressView = (TextView) view.findViewById(R.id.my_coach_item_venue);
			contactView = (TextView) view.findViewById(R.id.my_coach_item_contact);
			appraiseView = (TextView) view.findViewById(R.id.my_coach_item_appraise);
			phoneView = (TextView) view.findViewById(R.id.my_coach_item_phone);
		}

		public void bind(int position) {
			coach = coachList.get(position);
			// The raw type id stays on screen when no sport matches it; if several sports share
			// the id, the last one in the list wins.
			typeView.setText(coach.getType());
			// replace the type id with its display name when known
			for (VenueSportBean t : NormalData.getVenueSports()) {
				if (t.getId().equals(coach.getType()))
					typeView.setText(t.getName());
			}
			orderNoView.setText("订单号：" + coach.getOrder_id());
			priceView.setText(coach.getPrice() + "元");
			nameView.setText(coach.getCname());
			timeView.setText("下单时间：" + DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", coach.getAddtime()));
			addressView.setText("常驻场地：" + coach.getAdress());
			phoneView.setText("联系电话：" + coach.getPhone());
			
			contactView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The call starts only when the phone is non-empty and CALL_PHONE is already
					// granted; otherwise the click does nothing and no permission is requested.
					// ACTION_CALL dials at once, without showing the dialer.
					if (coach.getPhone() != null
							&& !"".equals(coach.getPhone())
							&& ActivityCompat.checkSelfPermission(
									activity,
									Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						if (!TextUtils.isEmpty(coach.getPhone())) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + coach.getPhone()));
							activity.startActivity(intent);
						}
					}
				}
			});

			appraiseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appraiseDialog = new AppraiseDialog(activity);
					appraiseDialog.setTitleAndSubject("我的教练", coach.getOrder_id());
					appraiseDialog.setOnAppraiseListener(new AppraiseDialog.OnAppraiseListener() {
						@Override
						public void onAppraise(float ratingBar, String editText, String orderId) {
							// The loading dialog lives in the adapter, not the holder, so it is
							// created on the first submission from any row and reused after that.
							if (null == loadingDialog) {
								loadingDialog = new LoadingDialog(activity);
							}
							loadingDialog.setMessage("正在提交点评");
							loadingDialog.show();
							Map<String, String> params = new HashMap<String, String>();
							// The score is sent as the float's string form: 4.5f gives "4.5" and
							// 4f gives "4.0". The order_id is the one the dialog hands back.
							params.put("token", AppPreferences.getInstance(activity).getToken());
							params.put("order_id", orderId);
							params.put("fen", ratingBar + "");
							params.put("msg", editText);
							// Nothing is read back here; the reply is handled by the result
							// methods below when it arrives through EventBus.
							RequestDataHelper.getInstance(activity).request(RequestData.DataEnum.MyCoachAppraise, 1, params);
						}
					});
					appraiseDialog.show();
				}
			});
		}
	}

	private LoadingDialog loadingDialog;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(ErrorEvent event) {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyCoachAppraiseEvent event) {
		ToastUtils.show(activity, event.getInfo());
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}

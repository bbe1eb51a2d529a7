/*
 * Lets the owner of a booking, identified by the "id" extra, choose one challenger and accept
 * them, or cancel the booking. initData requests the challenger list through userManager. The
 * MyBookAcceptListEvent reply fills items, updates the count text and may reveal the cancel area.
 * A single selection is tracked in checkedPosition, and both row clicks and handler message 2 from
 * the adapter change it through toggleChecked. Accepting sends the chosen row's yingzhan_id; on
 * success the screen closes and posts BookChangeEvent. Cancelling goes through CancelBookDialog
 * and then requestManager.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.BookAcceptAdapter;
import com.brarenor.bean.BookAcceptBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.BookChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyBookAcceptEvent;
import com.brarenor.event.MyBookAcceptListEvent;
import com.brarenor.event.MyBookCancelEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ScrollListView;
import com.brarenor.view.CancelBookDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MyBookAcceptActivity 应战页面
 */
public class MyBookAcceptActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleText, emptyView, countText;
	private ScrollListView listView;
	private LinearLayout acceptLayout;

	private BookAcceptAdapter adapter;
	private List<BookAcceptBean> items;
	private CancelBookDialog cancelDialog;

	/**
	 * pkNum picks the wording: when it is empty or "1" the count is shown in people, otherwise in
	 * teams. selectedPkId is set only by a list reply whose pk_num is "3".
	 */
	private String pkNum, selectedPkId;

	/**
	 * -1 means nothing is selected. Any other value is an index into items.
	 */
	private int checkedPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_book_accept;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Nothing is set up or requested unless the "id" extra is non-empty.
		if (!TextUtils.isEmpty(getIntent().getExtras().getString("id", ""))) {

			if (getIntent().getExtras().containsKey("type")) {
				// The loop does not stop at a match, so when several entries share the type id,
				// the last one sets the title.
				for (VenueSportBean bean : NormalData.getVenueSports()) {
					if (bean.getId().equals(
							getIntent().getExtras().getString("type", ""))) {
						titleText.setText(bean.getName() + "·应战");
					}
				}
			}
			pkNum = getIntent().getExtras().getString("pkNum", "");
			// Shows a count of 0 until the list reply replaces it with the real count.
			if (TextUtils.isEmpty(pkNum) || "1".equals(pkNum)) {
				countText.setText("当前有0人应战，请选择！");
			} else {
				countText.setText("当前有0支队伍应战，请选择！");
			}
			items = new ArrayList<BookAcceptBean>();
			adapter = new BookAcceptAdapter(this, items, handler, pkNum);
			listView.setAdapter(adapter);

			showProgressDialog("正在查询应战对手···");
			Map<String, String> map = new HashMap<String, String>();
			map.put("pk_id", getIntent().getExtras().getString("id"));
			RequestEvent requestEvent = new RequestEvent();
			requestEvent.setMethod(0);
			requestEvent.setMap(map);
			requestEvent.setDataEnum(RequestData.DataEnum.MyBookAcceptList);
			// The reply arrives as a MyBookAcceptListEvent and is handled by the matching result
			// method.
			userManager.request(requestEvent);
		}
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		emptyView = (TextView) findViewById(R.id.my_book_accept_empty);
		listView = (ScrollListView) findViewById(R.id.my_book_accept_list);
		countText = (TextView) findViewById(R.id.my_book_accept_count);
		acceptLayout = (LinearLayout) findViewById(R.id.my_book_accept_cancel);

		titleText.setText("应战");

		listView.setOnItemClickListener(this);
		
		// Stays hidden until a list reply reports a pk_num of "3".
		acceptLayout.setVisibility(View.GONE);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.my_book_accept_do:
			acceptChallenge();
			break;
		case R.id.my_book_accept_cancel:
			// The dialog is created on the first tap and then reused. It keeps whatever
			// selectedPkId held at that moment.
			if (cancelDialog == null) {
				cancelDialog = new CancelBookDialog(this);
				cancelDialog.setReason(selectedPkId);
				cancelDialog
						.setCallback(new CancelBookDialog.CancelBookCallback() {

							@Override
							public void onConfirm(String pkid, String reason,
									String type) {
								// The dialog passes (pkid, reason, type), which are reordered here
								// to match cancelChallenge's (pkId, type, msg).
								cancelChallenge(pkid, type, reason);
							}
						});
			}
			cancelDialog.show();
			break;

		case R.id.base_title_back:
			removeActivity(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void errorResult(ErrorEvent errorEvent) {
		super.errorResult(errorEvent);
		dismissProgressDialog();
	}

	private void cancelChallenge(String pkId, String type, String msg) {
		showProgressDialog("正在取消应战···");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", AppPreferences.getInstance(this).getToken());
		map.put("pk_id", pkId);
		map.put("type", type);
		map.put("msg", msg);
		requestManager.request(RequestData.DataEnum.MyBookCancel, 1, map);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyBookCancelEvent event) {
		dismissProgressDialog();
		ToastUtils.show(this, event.getInfo());
		// A successful cancel closes the screen; on failure only the toast is shown.
		if (event.getStatus() == 1) {
			removeActivity(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		toggleChecked(position);
	}

	/**
	 * Keeps at most one row checked. For example, with three rows, clicking row 1 checks only row
	 * 1 and sets checkedPosition to 1; clicking row 1 again clears every row and sets it back to
	 * -1.
	 */
	private void toggleChecked(int position) {
		if (items.get(position).isChecked()) {
			for (BookAcceptBean bean : items) {
				bean.setChecked(false);
			}
			checkedPosition = -1;
		} else {
			for (BookAcceptBean bean : items) {
				bean.setChecked(false);
			}
			items.get(position).setChecked(true);
			checkedPosition = position;
		}
		adapter.notifyDataSetChanged();
	}

	private void acceptChallenge() {
		if (checkedPosition == -1) {
			ToastUtils.show(this, "请选择应战方");
		} else {
			showProgressDialog("玩命应战中···");
			Map<String, String> map = new HashMap<String, String>();
			// The id is concatenated with "" so it can go into the string map.
			map.put("yingzhan_id", items.get(checkedPosition).getYingzhan_id()
					+ "");
			RequestEvent requestEvent = new RequestEvent();
			requestEvent.setMethod(0);
			requestEvent.setMap(map);
			requestEvent.setDataEnum(RequestData.DataEnum.MyBookAccept);
			userManager.request(requestEvent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyBookAcceptListEvent event) {
		dismissProgressDialog();
		if (1 == event.getStatus()) {
			// Replies are appended, not replaced. initData is the only place that requests the
			// list.
			items.addAll(event.getData());
			// The empty view is attached only when the reply adds no rows.
			if (items == null || items.size() == 0) {
				listView.setEmptyView(emptyView);
			}
			if (TextUtils.isEmpty(pkNum) || "1".equals(pkNum)) {
				// The count is rewritten from the real size, e.g. 4 rows give "当前有4人应战，请选择！".
				countText.setText("当前有" + items.size() + "人应战，请选择！");
			} else {
				countText.setText("当前有" + items.size() + "支队伍应战，请选择！");
			}
			adapter.notifyDataSetChanged();
			// Each step of the chain is null-checked, so a reply without pk_info leaves the cancel
			// area hidden.
			if (event.getPk_info() != null
					&& event.getPk_info().getPk_num() != null
					&& "3".equals(event.getPk_info().getPk_num())) {
				selectedPkId = event.getPk_info().getId();
				acceptLayout.setVisibility(View.VISIBLE);
			}
		} else {
			ToastUtils.show(this, event.getInfo());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyBookAcceptEvent event) {
		dismissProgressDialog();
		ToastUtils.show(this, event.getInfo());
		if (1 == event.getStatus()) {
			removeActivity(this);
			// Posted after the screen is closed, so other subscribers can react to the accepted
			// booking.
			EventBus.getDefault().post(new BookChangeEvent());
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 carries a row index in arg1 and follows the same path as a row click.
			case 2:
				toggleChecked(msg.arg1);
				break;

			default:
				break;
			}
			return true;
		}
	});
}

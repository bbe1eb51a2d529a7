/*
 * Shows the signed-in user's equipment as a paged pull-to-refresh list. The callbacks registered
 * through PullToRefreshHelper lead to loadRefresh, which restarts at page 1, and to loadMore,
 * which asks for the next page only while it stays within totalPages. requestList sends the page
 * number and stored token through requestManager. The reply reaches result as a
 * MyEquipmentListEvnt on the main thread, which replaces the rows after a refresh and appends them
 * otherwise. Success, failure, errors and the no-more-pages case all end in message 7 to handler,
 * which stops the spinner and redraws the list.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.EquipmentAdapter;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyEquipmentListEvnt;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的装备
 */
public class MyEquipmentActivity extends BaseActivity implements
		IPullToRefresh {

	private TextView titleView;
	private TextView emptyView;

	private PullToRefreshListView listView;

	/**
	 * Backing list shared with the adapter; it is cleared and filled in place, and
	 * notifyDataSetChanged in message 7 shows the change.
	 */
	private List<EquipmentBean> equipmentList;
	private EquipmentAdapter adapter;

	private int pageNo = 1;
	/**
	 * Page of the last successful reply; a failed request puts pageNo back to it.
	 */
	private int lastPageNo = 1;
	/**
	 * Zero until the first successful reply, so loadMore sends nothing before then.
	 */
	private int totalPages = 0;
	/**
	 * Set by loadRefresh; tells result to clear the old rows before adding page 1.
	 */
	private boolean isRefreshing = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_equipment;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		equipmentList = new ArrayList<EquipmentBean>();
		adapter = new EquipmentAdapter(this, equipmentList);
		listView.setAdapter(adapter);
		// Needs listView from initViews. Nothing else here calls loadRefresh, so the first page
		// load depends on this refresh state reaching the listener set by PullToRefreshHelper.
		listView.setRefreshing(true);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.base_title_text);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

		titleView.setText(this.getResources().getString(R.string.my_equipment));

		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this,
				R.color.main_bg));
		((ListView) listView.getRefreshableView()).setDividerHeight(this
				.getResources().getDimensionPixelOffset(
						R.dimen.drawablePadding_5));
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			this.removeActivity(this);
			break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// A failed request still sends message 7. The page goes back to the last one loaded and
		// isRefreshing is cleared, so the rows on screen are kept.
		pageNo = lastPageNo;
		isRefreshing = false;
		handler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		pageNo++;
		// Example: with totalPages 3 and pageNo 3, pageNo becomes 4, fails the check and is put
		// back to 3, and message 7 only ends the loading indicator.
		if (pageNo <= totalPages) {
			requestList();
		} else {
			pageNo--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		pageNo = 1;
		isRefreshing = true;
		requestList();
	}

	private void requestList() {
		Map<String, String> params = new HashMap<>();
		params.put("p", pageNo + "");
		params.put("token", AppPreferences.getInstance(this).getToken());
		requestManager.request(RequestData.DataEnum.MyEquipmentList, 0,
				params);
	}

	/**
	 * Created with the activity, so message 7 runs its list updates on the main thread; 7 is the
	 * only code it handles.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				listView.onRefreshComplete();
				listView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	});

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyEquipmentListEvnt event) {
		if (1 == event.getStatus()) {
			if (isRefreshing) {
				isRefreshing = false;
				equipmentList.clear();
			}
			totalPages = event.getCount_page();
			// Records the page now shown. Example: loadMore moves pageNo from 2 to 3; success
			// makes lastPageNo 3, while a failure below sets pageNo back to 2.
			lastPageNo = pageNo;
			equipmentList.addAll(event.getData());
		} else {
			pageNo = lastPageNo;
			isRefreshing = false;
			ToastUtils.show(this, event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

}

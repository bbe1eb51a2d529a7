/*
 * Pages through a list of YdjkzxShujuBean records with pull-to-refresh. initWidgets binds the list
 * and hands this fragment to PullToRefreshHelper as the refresh callback. initData creates the
 * adapter over dataList and puts the list into its refreshing state. requestData sends the page
 * number "p" and the stored token, and the reply arrives as a WjShujuListEvent in result, which
 * appends or replaces rows and records the page count. Every path ends by posting message 7, which
 * stops the spinner, attaches the empty view and redraws.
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
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.ShujuAdapter;
import com.brarenor.bean.YdjkzxShujuBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WjShujuListEvent;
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

public class YdjkzxShujuFragment extends BaseFragment implements
		IPullToRefresh {
	
	private TextView emptyView;
	private PullToRefreshListView pullRefreshListView;

	private List<YdjkzxShujuBean> dataList;
	private ShujuAdapter adapter;
	
	/**
	 * One-based page currently shown; it is advanced optimistically by loadMore and rolled back
	 * when that page fails.
	 */
	private int pageIndex = 1;
	/**
	 * Page count from the last successful reply; at 0 before any reply, loadMore never sends a
	 * request.
	 */
	private int totalPages = 0;
	private boolean isRefresh = false;
	
	// 更新UI
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Code 7 is the only message handled, and every request outcome posts it.
			switch (msg.what) {
			case 7:
				pullRefreshListView.onRefreshComplete();
				pullRefreshListView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	@Override
	public void initViews(View rootView) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_game_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		dataList = new ArrayList<YdjkzxShujuBean>();
		adapter = new ShujuAdapter((BaseActivity)getActivity(), dataList);
		pullRefreshListView.setAdapter(adapter); 
		pullRefreshListView.setRefreshing(true);
	}

	@Override
	protected void initWidgets(View v, Bundle savedInstanceState) {
		emptyView = (TextView) v.findViewById(R.id.listview_empty);
		pullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.listview_refresh_listview);
		PullToRefreshHelper.setupListRefresh(pullRefreshListView, this);
		
		((ListView)pullRefreshListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getActivity(), R.color.main_bg));
		((ListView)pullRefreshListView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
	}

	@Override
	public void errorResult(ErrorEvent errorEvent) {
		super.errorResult(errorEvent);
		// Undoes the increment loadMore made, so the index stays on the last page actually loaded;
		// page 1 is never decremented to 0.
		if (pageIndex > 1) {
			pageIndex--;
		}
		handler.sendEmptyMessage(7);
	}
	
	@Override
	public void loadMore() {
		// Clearing the flag makes the next successful reply append instead of replacing rows.
		isRefresh = false;
		pageIndex++;
		// Example: with pageIndex 2 and totalPages 3, page 3 is requested; with pageIndex 3 the
		// index becomes 4, exceeds 3, and is rolled back to 3 while only the spinner is stopped.
		if (pageIndex <= totalPages) {
			requestData();
		} else {
			pageIndex --;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		pageIndex = 1;
		// This stays set until a successful response or loadMore, so a failed refresh keeps the
		// old rows.
		isRefresh = true;
		requestData();
	}
	
	private void requestData() {
		Map<String, String> map = new HashMap<String, String>();
		// The page number is sent as its decimal string.
		map.put("p", pageIndex + "");
		map.put("token", AppPreferences.getInstance(getActivity()).getToken());
		requestManager.request(RequestData.DataEnum.YdjkzxShujuList, 0, map);
	}
	
	/**
	 * 返回数据列表信息
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(WjShujuListEvent event) {
		// A status of 1 means success; any other status shows the server's info text.
		if (1 == event.getStatus()) {
			if (isRefresh) {
				isRefresh = false;
				dataList.clear();
			}
			// The page count is refreshed on every successful reply, so later loadMore calls use
			// the newest total.
			totalPages = event.getCount_page();
			dataList.addAll(event.getData());
		} else {
			ToastUtils.show(getActivity(), event.getInfo());
			// Same rollback as in errorResult, for a reply that arrived but reported failure.
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		
		handler.sendEmptyMessage(7);
	}
	
}

/*
 * Shows a paged player ranking list driven by pull-to-refresh. loadRefresh and loadMore request a
 * page, GuessingSortEvent either replaces or extends players depending on refreshing, and errors
 * and failures reset that flag. Every outcome finishes through handler message 7, which stops the
 * indicator, redraws the list and passes the stored account's uid to the adapter.
 */
package com.brarenor.activity.guessing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.adapter.SortAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.PlayerSortBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingSortEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessingSortFragment extends BaseFragment implements IPullToRefresh {

	private PullToRefreshListView listView;
	private TextView emptyView;

	private int page = 1;
	private int totalPages = 0;
	/**
	 * When set, the next successful response replaces the list instead of appending to it.
	 */
	private boolean refreshing = false;

	private List<PlayerSortBean> players;
	private SortAdapter adapter;

	@Override
	protected void initWidgets(View view, Bundle savedInstanceState) {
		emptyView = (TextView) view.findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview_refresh_listview);
		PullToRefreshHelper.setupListRefresh(listView, this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		players = new ArrayList<>();
		adapter = new SortAdapter(getActivity(), players);
		listView.setAdapter(adapter);
		listView.setRefreshing(true);
	}

	@Override
	public void initViews(View view) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_guessing_sort;
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// The flag is reset so that a failed refresh does not make a later page response clear the
		// list.
		refreshing = false;
		handler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		// The page is advanced before the check and rolled back when past totalPages. For example,
		// page 2 of 2 goes to 3, returns to 2, and only the indicator is stopped.
		page++;
		if (page <= totalPages) {
			requestSorts();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		page = 1;
		refreshing = true;
		requestSorts();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GuessingSortEvent event) {
		if (1 == event.getStatus()) {
			if (refreshing) {
				refreshing = false;
				players.clear();
			}
			players.addAll(event.getData());
			totalPages = event.getCount_page();
		} else {
			// A failed response is handled the same way as an error: the flag is reset and the
			// info text is shown.
			refreshing = false;
			ToastUtils.show(getActivity(), event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	private void requestSorts() {
		Map<String, String> map = new HashMap<>();
		map.put("p", "" + page);
		RequestEvent ev = new RequestEvent();
		ev.setMethod(0);
		ev.setMap(map);
		ev.setDataEnum(RequestData.DataEnum.GuessingSort);
		dataManager.request(ev);
		map.clear();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 7: { // loading finished
					listView.onRefreshComplete();
					listView.setEmptyView(emptyView);
					adapter.notifyDataSetChanged();
					// The account is queried on every finished load, and the uid is only passed to
					// the adapter when an account is stored.
					AccountBean account = AccountDao.getInstance().query();
					if (null != account) {
						adapter.setMemberUid(account.getUid());
					}
					break;
				}
			}
			return true;
		}
	});
}

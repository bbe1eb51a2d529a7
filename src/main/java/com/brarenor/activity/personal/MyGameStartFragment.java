/*
 * Lists the games the user started in a paged pull-to-refresh list, sending type "1" with the
 * MyGameStart request through dataManager. loadRefresh restarts at page 1 and marks the next
 * successful reply to replace the rows. loadMore requests the next page only while pageNo stays
 * within totalPages and appends it on success. Replies reach result as MyGameStartEvent on the
 * main thread. Success, failure and errors each end in message 7 to handler, which stops the
 * spinner, attaches the empty view and redraws.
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
import com.brarenor.adapter.HotGameAdapter;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyGameStartEvent;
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

public class MyGameStartFragment extends BaseFragment implements IPullToRefresh{
	
	private TextView emptyView;

	private PullToRefreshListView listView;
	
	/**
	 * Backing list shared with the adapter and changed in place.
	 */
	private List<HotGameBean> gameList;
	private HotGameAdapter adapter;
	
	private int pageNo = 1;
	/**
	 * Zero until the first successful reply, so loadMore requests nothing before then.
	 */
	private int totalPages = 0;
	/**
	 * Set by loadRefresh and cleared by a successful reply or by loadMore.
	 */
	private boolean isRefreshing = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_game_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		gameList = new ArrayList<HotGameBean>();
		adapter = new HotGameAdapter((BaseActivity) getActivity(), gameList);
		listView.setAdapter(adapter);
		// Needs listView from initWidgets; the first page load depends on this refresh state
		// reaching the listener set by PullToRefreshHelper.
		listView.setRefreshing(true);
	}

	@Override
	public void initViews(View view) {

	}

	@Override
	protected void initWidgets(View view, Bundle savedInstanceState) {
		emptyView = (TextView) view.findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview_refresh_listview);

		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(
				getActivity(), R.color.main_bg));
		((ListView) listView.getRefreshableView()).setDividerHeight(this
				.getResources().getDimensionPixelOffset(
						R.dimen.drawablePadding_5));
	}
	
	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// An error still sends message 7. isRefreshing stays set until loadMore, so a failed
		// refresh keeps the old rows.
		handler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		// Clearing it here makes a later page reply append instead of replacing the rows.
		isRefreshing = false;
		pageNo++;
		// Example: with totalPages 2 and pageNo 2, pageNo becomes 3, fails the check and returns
		// to 2, and message 7 only ends the loading indicator.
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
		params.put("type", "1");
		RequestEvent event = new RequestEvent();
		event.setMethod(0);
		event.setMap(params);
		event.setDataEnum(RequestData.DataEnum.MyGameStart);
		dataManager.request(event);
	}

	/**
	 * Created with the fragment; message 7 is the only code handled and does all list redrawing.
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
	public void result(MyGameStartEvent event) {
		if(event.getStatus()==1){
			// Only a successful reply clears the old rows, so a failed refresh leaves them on
			// screen.
			if(isRefreshing){
				isRefreshing = false;
				gameList.clear();
			}
			totalPages = event.getCount_page();
			gameList.addAll(event.getData());
		}else {
			ToastUtils.show(getActivity(), event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}
}

/*
 * Shows a paged list of games for one subject, with the subject id and title taken from intent
 * extras. The pull-to-refresh callbacks set currentPage and call requestList. The reply arrives as
 * a GameSubjectEvent on the main thread and replaces or extends games, and a failure rolls the
 * page back. Each path ends by sending message 7 to stop the refresh indicator and redraw the
 * list.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.HotGameListAdapter;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GameSubjectEvent;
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
 *
 * [专题]
 *
 */
public class GameSubjectActivity extends BaseActivity implements IPullToRefresh {

	private TextView titleView;
	// 刷新列表
	private PullToRefreshListView listView;

	private TextView emptyView;
	
	private HotGameListAdapter adapter;
	
	private List<HotGameBean> games;

	/**
	 * currentPage is 1-based. totalPages comes from the last successful reply and is 0 before any
	 * reply arrives, so loadMore does nothing until then.
	 */
	private int currentPage = 1, totalPages = 0;
	
	/**
	 * Set while a page-1 reload is pending, so that its result replaces the list instead of
	 * extending it.
	 */
	private boolean refreshing = false;
	
	private Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
				// Stops the pull indicator, attaches the empty view and redraws from games.
				case 7:
					listView.onRefreshComplete();
					listView.setEmptyView(emptyView);
					adapter.notifyDataSetChanged();
					break;
			default:
				break;
			}
			
			return false;
		}
	});
	
	private void requestList()
	{
		Map<String, String> pMap = new HashMap<String, String>();
		
		pMap.put("p", "" + currentPage);
		pMap.put("city_id", AppPreferences.getInstance(this).getCityId());
		pMap.put("join", "0");
		// Reads the subject id from the intent's "id" extra, or sends "" when it is absent.
		pMap.put("id", getIntent().getExtras().getString("id", ""));
		
		
		requestManager.request(RequestData.DataEnum.GameSubject, 0, pMap);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_subject;
	}

	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.base_title_text);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		
		titleView.setText("专题·" + getIntent().getExtras().getString("title", ""));
		
		PullToRefreshHelper.setupListRefresh(listView, this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		games = new ArrayList<HotGameBean>();
		adapter = new HotGameListAdapter(this, games);
		this.listView.setAdapter(adapter);
		listView.setRefreshing(true);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
			case R.id.base_title_back:
				removeActivity(this);
				break;	
			
	            default:
	                break;
        }
	}	
	
	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		undoFailedRequest();
		messageHandler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		// Steps forward only while pages remain. For example, with totalPages 3 and currentPage 3
		// the page becomes 4, which is more than 3, so it drops back to 3 and the indicator is
		// stopped.
		currentPage++;
		
		if(currentPage <= totalPages)
		{
			requestList();
		}
		else
		{
			currentPage--;
			messageHandler.sendEmptyMessage(7);
		}
	}

	/**
	 * A failed refresh only clears the flag, since the page is already 1. A failed load-more
	 * undoes its increment, so a retry requests the same page.
	 */
	private void undoFailedRequest() {
		if (refreshing) {
			refreshing = false;
		} else if (currentPage > 1) {
			currentPage--;
		}
	}

	@Override
	public void loadRefresh() {
		currentPage = 1;
		refreshing = true;
		requestList();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GameSubjectEvent event) {
		if(event.getStatus() == 1)
		{
			if(event != null)
			{
				// A refresh result replaces the old rows; a load-more result is appended to them.
				if(refreshing)
				{
					refreshing = false;
					games.clear();
				}
				
				totalPages = event.getCount_page();
				games.addAll(event.getData());
			}
		}
		else
		{
			undoFailedRequest();
			ToastUtils.showToast(this, event.getInfo());
		}
		
		messageHandler.sendEmptyMessage(7);
	}
}

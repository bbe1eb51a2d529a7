/*
 * Shows two tabs for one event: a shooter ranking in a pull-to-refresh list and a second "hhp"
 * ranking in a plain list, switched by hiding one layout and showing the other. The shooter list
 * is driven by the IPullToRefresh callbacks, and its responses and errors all finish through
 * handler message 7. The hhp list is fetched on the first switch to its tab behind a progress
 * dialog and is then kept. Both requests send only the event id read from the fragment arguments
 * under "id", and results arrive as bus events on the main thread.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.HhpAdapter;
import com.brarenor.adapter.ShooterListAdapter;
import com.brarenor.bean.HhpBean;
import com.brarenor.bean.ShoterBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.DownGameHhpListEvent;
import com.brarenor.event.DownGameShoterListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事射手榜
 */
public class DownGameShoterListFragment extends BaseFragment implements IPullToRefresh
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_down_game_shoter_list;
	}
	
	private PullToRefreshListView refreshListView;
	
	private TextView emptyView;
	
	private ListView hhpListView;
	
	/**
	 * ShooterListAdapter
	 */
	private ShooterListAdapter shotAdapter;
	
	/**
	 * 射手榜List
	 */
	private List<ShoterBean> shotList;
	private List<HhpBean> hhpList;
	private HhpAdapter hhpAdapter; 
	
	/**
	 * 当前页
	 */
	private int currentPage = 1;
	
	/**
	 * 总页数
	 */
	private int pageCount = 0;
	
	/**
	 * True between a pull-down refresh and its first successful response; tells result to drop the
	 * old rows before adding the new ones.
	 */
	private boolean isRefreshing = false;
	
	private LinearLayout shotLayout;
	
	private LinearLayout hhpLayout;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		shotList = new ArrayList<ShoterBean>();
		shotAdapter = new ShooterListAdapter((BaseActivity) getActivity(), shotList);
		refreshListView.setAdapter(shotAdapter);
		// Starts the list in its refreshing state once the adapter is in place; refreshListView
		// must already be bound by initWidgets.
		refreshListView.setRefreshing(true);
	}

	@Override
	public void initViews(View view)
	{
		// Receives the tapped tab view and dispatches on its id. The hhp branch requests data only
		// while hhpList is still null or empty, so later switches reuse the loaded rows.
		switch(view.getId())
		{
		case R.id.down_game_shoter_list_shot:
			setTabVisibility(true, false);
			
			break;
		case R.id.down_game_shoter_list_hhp:
			setTabVisibility(false, true);
			if(hhpList == null || hhpList.size() == 0)
			{
				requestHhpList();
			}
			break;
		}
	}
	
	/**
	 * 射手榜与 hhp 榜的显示切换
	 */
	private void setTabVisibility(boolean shotVisibility, boolean hhpVisibility)
	{
		shotLayout.setVisibility(shotVisibility ? View.VISIBLE : View.GONE);
		hhpLayout.setVisibility(hhpVisibility ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initWidgets(View view, Bundle savedInstanceState)
	{
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) view.findViewById(R.id.listview_empty);
		hhpListView = (ListView) view.findViewById(R.id.down_game_shoter_hhp_list);
		shotLayout = (LinearLayout) view.findViewById(R.id.down_game_shoter_list_layout);
		hhpLayout = (LinearLayout) view.findViewById(R.id.down_game_shoter_list_hhp_layout);
		
		PullToRefreshHelper.setupListRefresh(refreshListView, this);
		((ListView)refreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		// Starts on the shooter tab, which is the list given an adapter in initData.
		setTabVisibility(true, false);
	}

	private void requestShotList()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("s_id", getArguments().getString("id", ""));
		requestManager.request(RequestData.DataEnum.DownGameShoterList, 0, params);
	}
	
	private void requestHhpList()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("s_id", getArguments().getString("id", ""));
		// Only the hhp request shows a dialog; its result handler and errorResult both dismiss it.
		showProgressDialog("");
		requestManager.request(RequestData.DataEnum.DownGameHhpList, 0, params);
	}
	
	@Override
	public void errorResult(ErrorEvent event)
	{
		super.errorResult(event);
		// Dismisses the dialog in case the failed request was the hhp one, then also closes the
		// shooter list's refresh state.
		dismissProgressDialog();
		handler.sendEmptyMessage(7);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(DownGameHhpListEvent event)
	{
		if(event.getStatus() == 1)
		{
			// The list object is reused after the first load, but a new adapter is still created
			// and set on each success.
			if(hhpList == null)
				hhpList = new ArrayList<HhpBean>();
			else
				hhpList.clear();
			
			hhpList.addAll(event.getData());
			hhpAdapter = new HhpAdapter(getActivity(), hhpList);
			hhpListView.setAdapter(hhpAdapter);
		}
		else
		{
			ToastUtils.show(getActivity(), event.getInfo());
		}
		// Runs in both branches so the dialog from requestHhpList never stays open.
		dismissProgressDialog();
	}
	
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void result(DownGameShoterListEvent event)
	{
		if(event.getStatus() == 1)
		{
			// isRefreshing is cleared on success or when a load-more starts, so a later page is
			// appended, not put in place of the list.
			if(isRefreshing)
			{
				isRefreshing = false;
				shotList.clear();
			}
			shotList.addAll(event.getData());
		}
		else
		{
			ToastUtils.show(getActivity(), event.getInfo());
		}
		// Both outcomes finish through message 7, so the refresh indicator always stops.
		handler.sendEmptyMessage(7);
	}
	
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 7:
	            refreshListView.onRefreshComplete();
				refreshListView.setEmptyView(emptyView);
				shotAdapter.notifyDataSetChanged();
				// Pull gestures are turned off after the first reply or error, so later refreshes
				// or page loads start only where the mode is switched back on.
				refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			}
			return true;
		}
	});
	
	@Override
	public void loadMore()
	{
		// currentPage is advanced first and rolled back when it passes pageCount. With pageCount 2
		// and currentPage 2 it becomes 3, fails the check, returns to 2, and only the refresh
		// indicator is closed.
		currentPage++;
		if(currentPage <= pageCount)
		{
			isRefreshing = false;
			requestShotList();
		}
		else
		{
			currentPage--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh()
	{
		// Restarts at page 1 and marks the next successful result as a replacement of the list.
		currentPage = 1;
		isRefreshing = true;
		requestShotList();
	}
}

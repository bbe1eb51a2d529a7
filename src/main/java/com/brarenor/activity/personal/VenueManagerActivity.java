/*
 * Lists the user's venues in a pull-to-refresh list that loads page by page. A pull-down calls
 * loadRefresh, which resets to page 1 and sets isRefreshing, and a pull-up calls loadMore; both go
 * through requestList. The VenueManagerListEvent reply in result either replaces venueList or
 * appends to it. The reply, the error path and the no-more-pages path all post message 7, so the
 * handler ends the refresh indicator and redraws the adapter. Tapping an item opens
 * VenueReleaseActivity for that venue.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.VenueRegistActivity;
import com.brarenor.activity.home.VenueReleaseActivity;
import com.brarenor.adapter.VenueManagerAdapter;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.VenueManagerListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VenueManagerActivity extends BaseActivity implements IPullToRefresh
{
	private TextView titleView, rightTitleView, emptyView;
	private PullToRefreshListView listView;
	private List<VenueBean> venueList;
	private VenueManagerAdapter venueAdapter;
	/**
	 * pageIndex is the page requested next, and totalPages comes from the last successful reply.
	 * totalPages is 0 until then, so loadMore before any reply requests nothing.
	 */
	private int pageIndex = 1, totalPages = 0;
	/**
	 * When set, the next successful reply replaces the list instead of being appended. Any reply
	 * or error clears it.
	 */
	private boolean isRefreshing = false;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		venueList = new ArrayList<>();
		venueAdapter = new VenueManagerAdapter(this, venueList);
		listView.setAdapter(venueAdapter);
		// The list opens in its refreshing state; message 7 later ends that state.
		listView.setRefreshing(true);
	}

	@Override
	public void btnClik(View v)
	{
		switch (v.getId())
		{
			case R.id.venue_manager_release:
				openActivity(VenueReleaseActivity.class);
				break;
			case R.id.base_title_back:
				removeActivity(this);
				break;
			case R.id.base_title_text2:
				openActivity(VenueRegistActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event)
	{
		super.errorResult(event);
		isRefreshing = false;
		// The error path also posts message 7, so the refresh indicator stops.
		handler.sendEmptyMessage(7);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_venue_manager;
	}

	/**
	 * 请求列表
	 */
	private void requestList()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", AppPreferences.getInstance(this).getToken());
		params.put("p", pageIndex + "");
		requestManager.request(RequestData.DataEnum.VenueManagerList, 0, params);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(VenueManagerListEvent event)
	{
		if (1 == event.getStatus())
		{
			// The list is cleared only once a successful reply has arrived, so a failed refresh
			// keeps the old items.
			if (isRefreshing)
			{
				isRefreshing = false;
				venueList.clear();
			}
			venueList.addAll(event.getData());
			totalPages = event.getCount_page();
		}
		else
		{
			isRefreshing = false;
			ToastUtils.show(this, event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore()
	{
		// The index is raised before the check; past the last page nothing is requested, and
		// pageIndex still keeps the raised value.
		pageIndex++;
		if (pageIndex <= totalPages)
		{
			requestList();
		}
		else
		{
			// Nothing is requested, but the load-more indicator still has to be ended.
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh()
	{
		pageIndex = 1;
		isRefreshing = true;
		requestList();
	}

	@Override
	protected void initViews()
	{
		titleView = (TextView) findViewById(R.id.base_title_text);
		rightTitleView = (TextView) findViewById(R.id.base_title_text2);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		titleView.setText(getResources().getString(R.string.my_venue));
		rightTitleView.setText(getResources().getString(R.string.regist));
		rightTitleView.setVisibility(View.VISIBLE);
		PullToRefreshHelper.setupListRefresh(listView, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bundle bundle = new Bundle();
				// 列表带有下拉头，位置需减一
				bundle.putSerializable("bean", (Serializable) venueList.get(position - 1));
				openActivity(bundle, VenueReleaseActivity.class);
			}
		});
	}

	private Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 7 is the only message this handler acts on.
				case 7:
					listView.onRefreshComplete();
					// Setting the empty view here makes emptyView appear whenever the adapter
					// holds no venues after a load.
					listView.setEmptyView(emptyView);
					venueAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
			return true;
		}
	});
}

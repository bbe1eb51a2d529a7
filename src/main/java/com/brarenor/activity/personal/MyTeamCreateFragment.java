/*
 * Lists the teams the user created, in a paged pull-to-refresh list that follows the same page and
 * refreshing pattern as the student list. Requests are built as a RequestEvent and sent through
 * dataManager, and replies arrive on the main thread as a MyTeamCreateEvent. The handler is shared
 * with the adapter. Message 2, with a row position in arg1, opens MyTeamDescActivity; message 7
 * stops the indicator and redraws the list. The host activity calls startRefreshing after a team
 * is created.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.TeamCreateAdapter;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyTeamCreateEvent;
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

/** 创建的球队
 */
public class MyTeamCreateFragment extends BaseFragment implements
		IPullToRefresh {

	private PullToRefreshListView listView;
	private TextView emptyView;

	private TeamCreateAdapter adapter;
	private List<TeamBean> teams;

	private int page = 1;
	private int totalPages = 0;
	private boolean refreshing = false;

	private Bundle detailBundle;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_team_create;
	}

	/**
	 * Left empty, because the views are bound in initWidgets.
	 */
	@Override
	public void initViews(View view) {

	}

	@Override
	protected void initWidgets(View rootView, Bundle savedInstanceState) {
		emptyView = (TextView) rootView.findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview_refresh_listview);
		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(
				getActivity(), R.color.main_bg));
		((ListView) listView.getRefreshableView())
				.setDividerHeight(getResources().getDimensionPixelOffset(
						R.dimen.drawablePadding_5));
	}

	@Override
	protected void initData(Bundle arg0) {
		teams = new ArrayList<TeamBean>();
		// The handler is passed to the adapter; message 2 treats arg1 as a position in teams.
		adapter = new TeamCreateAdapter(getActivity(), teams, handler);
		listView.setAdapter(adapter);

		// 人为造成下拉刷新
		listView.setRefreshing(true);
	}

	public void startRefreshing() {
		// The mode is set to pull-from-start before triggering, so this programmatic refresh
		// counts as a top refresh that resets the page, not a load-more.
		listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setRefreshing(true);
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// An error only stops the indicator; rows, page and the refreshing flag stay as they were.
		handler.sendEmptyMessage(7);
	}

	@Override
	public void loadRefresh() {
		page = 1;
		refreshing = true;
		requestTeams();
	}

	@Override
	public void loadMore() {
		// Clearing the flag here makes a load-more reply append rows, even when a failed refresh
		// left the flag set.
		refreshing = false;
		page++;
		if (page <= totalPages) {
			requestTeams();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * The request carries only the page and type "1"; unlike the student list, no token is added
	 * here.
	 */
	private void requestTeams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("p", page + "");
		map.put("type", "1");

		// 发送请求
		RequestEvent requestEvent = new RequestEvent();
		// Method code 0 is the same one the student list uses for its request.
		requestEvent.setMethod(0);
		requestEvent.setMap(map);
		requestEvent.setDataEnum(RequestData.DataEnum.MyTeamCreate);
		dataManager.request(requestEvent);
	}

	// 请求结果返回
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyTeamCreateEvent e) {
		if (1 == e.getStatus()) {
			// Rows are cleared only on a successful refresh. After a failure, the old rows remain
			// and the refreshing flag stays set until loadMore.
			if (refreshing) {
				refreshing = false;
				teams.clear();
			}
			totalPages = e.getCount_page();
			teams.addAll(e.getData());
		} else {
			ToastUtils.showToast(getActivity(), e.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// arg1 must be a valid index into teams, since openTeamDesc uses it without a
				// range check.
				case 2:
					openTeamDesc(msg.arg1);
					break;
				case 7:
					listView.onRefreshComplete();
					listView.setEmptyView(emptyView);
					adapter.notifyDataSetChanged();
					break;
			}
			return true;

		}
	});

	// 查看球队详情
	private void openTeamDesc(int position) {
		// One bundle is reused, so each open overwrites "bean" with the chosen team and sets
		// "type" to "1".
		if (detailBundle == null) {
			detailBundle = new Bundle();
		}
		detailBundle.putSerializable("bean", teams.get(position));
		detailBundle.putString("type", "1");
		openActivity(detailBundle, MyTeamDescActivity.class);
	}
}

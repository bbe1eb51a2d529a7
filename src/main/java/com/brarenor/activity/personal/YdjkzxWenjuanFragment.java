/*
 * Lists questionnaires (YdjkzxWenJuanBean) with pull-to-refresh, using the same handler message 7
 * to end every request. requestData sends only the token, without a page number, and the
 * WenjuanListEvent reply either replaces or extends dataList. Two further events update the list
 * from elsewhere. A YdjkzxQxSubmitSuccessEvent restarts the refreshing state to reload. An
 * AnswerSuccessEvent marks the matching questionnaire as answered in memory and redraws, without
 * any request.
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
import com.brarenor.adapter.QuestionnaireAdapter;
import com.brarenor.bean.YdjkzxWenJuanBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AnswerSuccessEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WenjuanListEvent;
import com.brarenor.event.YdjkzxQxSubmitSuccessEvent;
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

public class YdjkzxWenjuanFragment extends BaseFragment implements
		IPullToRefresh {
	
	private TextView emptyView;
	private PullToRefreshListView pullRefreshListView;

	private List<YdjkzxWenJuanBean> dataList;
	private QuestionnaireAdapter adapter;
	
	private int pageIndex = 1;
	/**
	 * Replies never set this, so it stays 0; in loadMore the check then fails, the index is rolled
	 * back, and only the spinner stops.
	 */
	private int totalPages = 0;
	private boolean isRefresh = false;
	
	// 更新UI
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				// Ending the refresh and attaching the empty view here means an empty reply shows
				// the empty text rather than a blank list.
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
		dataList = new ArrayList<YdjkzxWenJuanBean>();
		adapter = new QuestionnaireAdapter((BaseActivity)getActivity(), dataList);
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
		// No page rollback is needed here, because loadMore never leaves pageIndex advanced.
		handler.sendEmptyMessage(7);
	}
	
	@Override
	public void loadMore() {
		pageIndex++;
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
		// The flag makes the next successful reply clear the old rows first; a failed reply leaves
		// it set, so a later success still clears.
		isRefresh = true;
		requestData();
	}
	
	private void requestData() {
		Map<String, String> map = new HashMap<String, String>();
		// Only the token is sent, so each reply is the whole list rather than one page.
		map.put("token", AppPreferences.getInstance(getActivity()).getToken());
		requestManager.request(RequestData.DataEnum.YdjkzxWtList, 0, map);
	}
	
	/**
	 * 返回问卷列表信息
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(WenjuanListEvent event) {
		if (1 == event.getStatus()) {
			if (isRefresh) {
				isRefresh = false;
				dataList.clear();
			}
			dataList.addAll(event.getData());
		} else {
			// On failure the existing rows stay as they were.
			ToastUtils.show(getActivity(), event.getInfo());
		}
		
		handler.sendEmptyMessage(7);
	}
	
	/**
	 * 刷新问卷状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(YdjkzxQxSubmitSuccessEvent event) {
		// Entering the refreshing state again is how a submission elsewhere triggers a reload of
		// this list.
		pullRefreshListView.setRefreshing(true);
	}
	
	/**
	 * 刷新问卷状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(AnswerSuccessEvent event) {
		if (event != null) {
			for (int i = 0; i < dataList.size(); i++) {
				// Ids are compared as strings, and every row with a matching id is updated. Status
				// 3 is the value the detail screen labels as answered.
				if (dataList.get(i).getId().equals(event.getId())) {
					dataList.get(i).setStatus(3);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
}

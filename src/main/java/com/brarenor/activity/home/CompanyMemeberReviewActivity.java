/*
 * Lists company member applications page by page and lets the user approve or reject each one. The
 * adapter receives the handler and reports a decision as message 2, carrying the row position and
 * the decision code. requestReview sends that row's uid, the token and the decision, and shows a
 * progress dialog. The CompanyApplyReviewEvent result then changes or removes that row. List
 * paging follows the refresh and load-more pattern, with message 7 ending each pull.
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
import com.brarenor.adapter.CompanyMemberReviewAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CompanyApplyListEvent;
import com.brarenor.event.CompanyApplyReviewEvent;
import com.brarenor.event.ErrorEvent;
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
 * 公司员工审核
 */
public class CompanyMemeberReviewActivity extends BaseActivity implements IPullToRefresh {
	private PullToRefreshListView listView;
	private CompanyMemberReviewAdapter adapter;
	private List<AccountBean> accountList;
	/**
	 * These hold the row and the decision of the review in flight, and the review result reads
	 * them back. A second review started before the first returns overwrites them.
	 */
	private int selectedPosition = -1, reviewType = -1;
	private int pageNum = 1, totalPages = 0;
	private boolean refreshing = false;
	private TextView titleText, emptyView;

	private void requestList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("p", "" + pageNum);
		map.put("token",
				AppPreferences.getInstance(CompanyMemeberReviewActivity.this).getToken());
		requestManager.request(RequestData.DataEnum.CompanyApplyList, 0, map);
	}

	private void requestReview() {
		showProgressDialog(null);
		Map<String, String> map = new HashMap<String, String>();
		// selectedPosition must still be a valid index into accountList when this runs.
		map.put("uid", accountList.get(selectedPosition).getUid());
		map.put("token",
				AppPreferences.getInstance(CompanyMemeberReviewActivity.this).getToken());
		// The decision code from the adapter is sent unchanged as "type".
		map.put("type", "" + reviewType);
		requestManager.request(RequestData.DataEnum.CompanyApplyReview, 1, map);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// 审核事件
				selectedPosition = msg.arg1;
				reviewType = msg.arg2;
				requestReview();
				break;
			case 7:
				// Stops the pull, attaches the empty view and redraws from accountList.
				listView.onRefreshComplete();
				listView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return false;
		}
	});

	/**
	 * 初始数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		accountList = new ArrayList<AccountBean>();
		adapter = new CompanyMemberReviewAdapter(this, accountList,
				handler);
		listView.setAdapter(adapter);
		listView.setRefreshing(true);
	}

	/**
	 * 事件
	 */
	@Override
	public void btnClik(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			removeActivity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 错误结果
	 */
	@Override
	public void errorResult(ErrorEvent error) {
		super.errorResult(error);
		// An error also closes the progress dialog opened by requestReview and stops any pending
		// pull.
		dismissProgressDialog();
		handler.sendEmptyMessage(7);
	}

	/**
	 * 布局id
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_company_memeber_review;
	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMore() {
		// Example: before any result, totalPages is 0, so pageNum goes from 1 to 2 and back to 1,
		// and only the spinner stops.
		pageNum++;
		if (pageNum <= totalPages) {
			refreshing = false;
			requestList();
		} else {
			pageNum--;
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void loadRefresh() {
		pageNum = 1;
		// Set so that the next successful list result clears the old rows before adding page 1.
		refreshing = true;
		requestList();
	}

	/**
	 * 初试视图
	 */
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		titleText.setText("员工审核");
		PullToRefreshHelper.setupListRefresh(listView, this);
	}

	/**
	 * 员工列表
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyApplyListEvent event) {
		if (event.getStatus() == 1) {
			if (null != event) {
				if (refreshing) {
					refreshing = false;
					accountList.clear();
				}
				// Only a successful result updates totalPages, which bounds loadMore.
				totalPages = event.getCount_page();
				accountList.addAll(event.getData());
			}
		} else {
			ToastUtils.showToast(CompanyMemeberReviewActivity.this, event.getInfo());
		}
		// Sent on both branches so the spinner always stops.
		handler.sendEmptyMessage(7);
	}

	/**
	 * 审核
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyApplyReviewEvent event) {
		dismissProgressDialog();
		// The server's message is shown whether or not the review succeeded.
		ToastUtils.showToast(CompanyMemeberReviewActivity.this, event.getInfo());
		if (event.getStatus() == 1) {
			// Decision 1 keeps the row and sets its status to "0". Any other decision removes the
			// row, which shifts every later position down by one.
			if (reviewType == 1) {
				AccountBean account = accountList.get(selectedPosition);
				account.setStatus("0");
				accountList.set(selectedPosition, account);
			} else if (reviewType == 2) {
				accountList.remove(selectedPosition);
			} else {
				accountList.remove(selectedPosition);
			}
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Paged, pull-to-refresh list of the users the current account follows, where each row can be
 * opened or unfollowed. Refresh and load-more calls send list requests through requestManager, and
 * the replies arrive as EventBus events on the main thread. Those replies either replace or extend
 * the shared attentions list. The handler connects the adapter to the activity: message 7 ends the
 * refresh and redraws the list, and message 8 carries the row index to unfollow. The fields page,
 * totalPages, refreshing and cancelPosition carry state between requests and their replies.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.found.CirclePersonalActivity;
import com.brarenor.adapter.AttentionAdapter;
import com.brarenor.bean.AttentionBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyAttentionCancelEvent;
import com.brarenor.event.MyAttentionListEvent;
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
 * MyAttentionActivity 我的关注页面
 */
public class MyAttentionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IPullToRefresh {

	private PullToRefreshListView listView;
	private TextView emptyView, titleText, rightTitleText;
	private List<AttentionBean> attentions;
	private AttentionAdapter adapter;

	/**
	 * page is 1-based and totalPages comes from the last successful list reply. cancelPosition
	 * stays -1 until message 8 sets it.
	 */
	private int page = 1, totalPages = 0, cancelPosition = -1;
	/**
	 * When true, the next successful list reply clears the list before adding rows, instead of
	 * appending them.
	 */
	private boolean refreshing = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_attention;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		attentions = new ArrayList<AttentionBean>();
		// The adapter holds the same list object, so changes made here show after
		// notifyDataSetChanged. It also gets the handler, which lets rows send message 8.
		adapter = new AttentionAdapter(this, attentions, handler);
		listView.setAdapter(adapter);

		// Puts the list into its refreshing state when the screen opens.
		listView.setRefreshing(true);
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		rightTitleText = (TextView) findViewById(R.id.base_title_text2);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

		titleText.setText(getResources().getString(R.string.my_attenttion));
		rightTitleText.setText("谁在意我");
		rightTitleText.setVisibility(View.VISIBLE);

		PullToRefreshHelper.setupListRefresh(listView, this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			removeActivity(this);
			break;

		case R.id.base_title_text2:
			openActivity(AttentionMeActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CirclePersonalActivity.class);
		// The click position is one ahead of the list index, so row position 1 maps to attentions
		// index 0.
		intent.putExtra("uid", attentions.get(position - 1).getUid());
		intent.putExtra("gone", "gone");
		startIntent(intent);
	}

	@Override
	public void errorResult(ErrorEvent errorEvent) {
		super.errorResult(errorEvent);
		refreshing = false;
		dismissProgressDialog();
		// Message 7 also stops the refresh spinner when a request fails.
		handler.sendEmptyMessage(7);
	}

	private void requestAttentionList() {
		Map<String, String> map = new HashMap<String, String>();
		// "p" carries the 1-based page number as a string.
		map.put("p", page + "");
		map.put("token", AppPreferences.getInstance(this).getToken());
		map.put("type", "1");
		requestManager.request(RequestData.DataEnum.MyAttention, 0, map);
	}

	private void cancelAttention() {
		showProgressDialog("正在取消关注···");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", AppPreferences.getInstance(this).getToken());
		// Reads the row index that message 8 stored just before this call.
		map.put("gz_uid", attentions.get(cancelPosition).getUid());
		requestManager.request(RequestData.DataEnum.MyAttentionCancel, 0, map);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyAttentionListEvent event) {
		if (1 == event.getStatus()) {
			// The old rows are cleared only when the new page arrives, so they stay visible while
			// loading.
			if (refreshing) {
				refreshing = false;
				attentions.clear();
			}
			// Refreshed on every successful reply, because loadMore compares page against it.
			totalPages = event.getCount_page();
			attentions.addAll(event.getData());
		} else {
			refreshing = false;
			ToastUtils.show(this, event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyAttentionCancelEvent event) {
		dismissProgressDialog();
		ToastUtils.show(this, event.getInfo());
		if (event.getStatus() == 1) {
			// Removes the row by the same index that was sent to the server.
			attentions.remove(cancelPosition);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadMore() {
		// The page is incremented first and rolled back if it runs past the end. For example, with
		// totalPages 3 and page 3, page becomes 4, fails the check, returns to 3, and only the
		// spinner is stopped.
		page++;
		if (page <= totalPages) {
			requestAttentionList();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		page = 1;
		refreshing = true;
		requestAttentionList();
	}

	/**
	 * The handler is private and passed only to the adapter. Because this file never sends message
	 * 8, that message can only come from the adapter.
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

			case 8:
				// arg1 is the row index inside attentions, with no header offset, unlike
				// onItemClick.
				cancelPosition = msg.arg1;
				cancelAttention();
				break;

			default:
				break;
			}
			return true;
		}
	});

}

/*
 * Shows a paged, searchable list of guessing items and places bets on them. Pull-to-refresh,
 * load-more, a search action, clearing the search box, a type change, an update event and a
 * successful bet all end up in requestProjects. Its GuessingListEvent reply either replaces or
 * extends beans, depending on the refreshing flag. Each load, whether it succeeds or fails,
 * finishes through handler message 7, which stops the indicator and redraws the list. The adapter
 * reports a bet with message 2, and a successful bet reloads the list and scrolls back to the row
 * that was bet on.
 */
package com.brarenor.activity.guessing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.GuessingAdapter;
import com.brarenor.bean.GuessingBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingBettingEvent;
import com.brarenor.event.GuessingGoldChangeEvent;
import com.brarenor.event.GuessingListEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.event.UpdateGuessingEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessingProjectFragment extends BaseFragment implements IPullToRefresh, AdapterView.OnItemClickListener {

	private LinearLayout searchRoot;
	private TextView searchContent;
	private PullToRefreshListView listView;
	private TextView emptyView;

	private List<GuessingBean> beans;
	private GuessingAdapter adapter;

	/**
	 * The page number is 1-based. totalPages comes from the last successful list response and caps
	 * loadMore.
	 */
	private int page = 1;
	private int totalPages = 0;
	private String type = "";
	/**
	 * When set, the next successful list response replaces the list instead of appending to it.
	 */
	private boolean refreshing = false;
	/**
	 * Set only after a successful bet so that the following load scrolls back to selectedPosition.
	 */
	private boolean scrollToSelected = false;


	private Bundle argsBundle;

	private GuessingBean selectedBean;
	private int selectedPosition;
	private int betAmount;

	private int memberGold;

	@Override
	protected void initWidgets(View view, Bundle savedInstanceState) {
		listView = (PullToRefreshListView) view.findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) view.findViewById(R.id.listview_empty);
		// Passes this fragment as the IPullToRefresh callback that receives loadRefresh and
		// loadMore.
		PullToRefreshHelper.setupListRefresh(listView, this);
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setDivider(ContextCompat.getDrawable(getActivity(), R.color.main_bg));
		listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
		searchRoot = (LinearLayout) view.findViewById(R.id.search_root);
		searchContent = (TextView) view.findViewById(R.id.search_content);
		searchRoot.setBackgroundResource(R.color.main_bg);
		searchContent.setBackgroundResource(R.drawable.edittext_white);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.editHeight));
		lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2);
		lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2);
		lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8);
		lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8);
		searchContent.setLayoutParams(lp);
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key hides the keyboard and starts a refresh from the top. Setting the
				// mode to PULL_FROM_START first makes the refresh count as a reload and not as a
				// load-more.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
					listView.setRefreshing(true);
					return true;
				}
				return false;
			}
		});
		searchContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box reloads the list without a title filter.
				if (0 == s.length()) {
					listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
					listView.setRefreshing(true);
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		beans = new ArrayList<>();
		adapter = new GuessingAdapter((BaseActivity) getActivity(), beans, handler);
		listView.setAdapter(adapter);
		listView.setRefreshing(true);
	}

	@Override
	public void initViews(View view) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_guessing_project;
	}

	public void onProjectChanged(String type) {
		LogUtil.log("竞猜项目：" + type);
		// Only a new type reloads the list. Since type starts as "", picking "全部" (key "") first
		// does nothing.
		if (!this.type.equals(type)) {
			this.type = type;
			loadRefresh();
		}
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		dismissProgressDialog();
		handler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		// The page is advanced before the check and rolled back when past the end. For example,
		// with page 3 of 3 it becomes 4, fails the check, returns to 3, and only the refresh
		// indicator is stopped.
		page++;
		if (page <= totalPages) {
			// Cleared so that the next page is appended to the list.
			refreshing = false;
			requestProjects();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		page = 1;
		refreshing = true;
		requestProjects();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one ahead of the beans index, and the scroll in message 7 adds the
		// same one back.
		openBetting(arg2 - 1);
	}

	private void openBetting(int i) {
		// The bundle is reused for every item, and its "bean" entry is replaced on each open.
		if (null == argsBundle) {

			argsBundle = new Bundle();
		}
		argsBundle.putSerializable("bean", beans.get(i));
		openActivity(argsBundle, BettingActivity.class);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 7: { // loading finished
					listView.onRefreshComplete();
					listView.setEmptyView(emptyView);
					adapter.notifyDataSetChanged();
					// After a bet, scrolls to the bet's row if it still exists in the reloaded
					// list. For example, with selectedPosition 5 and only 3 beans, no scroll
					// happens.
					if (scrollToSelected) {
						scrollToSelected = false;
						if (selectedPosition < beans.size()) {
							listView.getRefreshableView().setSelection(selectedPosition + 1);
						}
					}
					break;
				}
				case 2: { //竞猜
					// The adapter sends the bean in obj, its row in arg1 and the bet amount in
					// arg2.
					selectedBean = (GuessingBean) msg.obj;
					selectedPosition = msg.arg1;
					betAmount = msg.arg2;
					requestBetting();
					break;
				}
			}
			return true;
		}
	});

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GuessingListEvent event) {
		if (1 == event.getStatus()) {
			// Only a refresh response clears the list and reports the member's gold, which the
			// host fragment shows.
			if (refreshing) {
				refreshing = false;
				beans.clear();
				memberGold = event.getMember_gold();
				postGoldChange(memberGold);
			}
			beans.addAll(event.getData());
			totalPages = event.getCount_page();
		} else {
			ToastUtils.show(getActivity(), event.getInfo());
		}
		// Sent on both success and failure, so the refresh indicator is always stopped.
		handler.sendEmptyMessage(7);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(UpdateGuessingEvent event) {
		loadRefresh();
	}

	private void postGoldChange(int gold) {
		EventBus.getDefault().post(new GuessingGoldChangeEvent(gold));
	}

	private void requestProjects() {
		Map<String, String> map = new HashMap<>();
		map.put("p", "" + page);
		map.put("type", type);
		// The trimmed search text is sent as the title filter together with the page number and
		// type.
		map.put("title", searchContent.getText().toString().trim());
		RequestEvent ev = new RequestEvent();
		ev.setMethod(0);
		ev.setDataEnum(RequestData.DataEnum.GuessingProject);
		ev.setMap(map);
		dataManager.request(ev);
	}

	/**
	 * The bet sends the game id, the member's win choice on the bean and the amount. Nothing is
	 * sent while selectedBean is null.
	 */
	private void requestBetting() {
		if (null != selectedBean) {
			showProgressDialog("正在玩命投注中···");
			Map<String, String> map = new HashMap<>();
			map.put("game_id", selectedBean.getId());
			map.put("win", "" + selectedBean.getMember_win());
			map.put("gold", "" + betAmount);
			RequestEvent ev = new RequestEvent();
			ev.setMethod(1);
			ev.setDataEnum(RequestData.DataEnum.GuessingBetting);
			ev.setMap(map);
			dataManager.request(ev);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GuessingBettingEvent event) {
		dismissProgressDialog();
		ToastUtils.show(getActivity(), event.getInfo());
		// The server's info text is shown in both cases, but only a success reloads the list.
		if (1 == event.getStatus()) {
			scrollToSelected = true;
			listView.setRefreshing(true);
		}
	}

}

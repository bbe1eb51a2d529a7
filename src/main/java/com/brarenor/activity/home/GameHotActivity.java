/*
 * Shows a paged list of hot games that can be filtered by one sport and switched between a "look"
 * mode and a "join" mode. The pull-to-refresh callbacks loadRefresh and loadMore set pageIndex and
 * isRefreshing, then requestGames sends the current page, sport, city and mode. The response
 * arrives through the EventBus result method, which either replaces or extends gameList. Every
 * outcome, including errors and a loadMore past the last page, sends message 7 to uiHandler. That
 * message ends the refresh, updates the adapter and re-enables the mode boxes.
 */
package com.brarenor.activity.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.HotGameListAdapter;
import com.brarenor.bean.HotGameBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GameHotEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门活动
 */
public class GameHotActivity extends BaseActivity implements IPullToRefresh {
	private TextView titleView;
	private HorizontalScrollView sportScrollView;
	private LinearLayout sportContainer;
	private PullToRefreshListView refreshListView;
	private TextView emptyView;
	private ImageView eventIcon;
	private TextView eventTitle;
	private TextView eventDate;
	private CheckBox lookCheckBox;
	private CheckBox joinCheckBox;

	/**
	 * These values go out as the "join" request parameter; GameDescActivity also compares
	 * MODE_JOIN with a game's is_join.
	 */
	public static String MODE_LOOK = "0";
	public static String MODE_JOIN = "1";

	private String currentMode = MODE_LOOK;
	/**
	 * Empty means no sport filter; otherwise it holds the id of the one checked sport box.
	 */
	private String sportFilter = "";

	private List<HotGameBean> gameList;
	private HotGameListAdapter gameAdapter;
	/**
	 * pageIndex is 1-based, and totalPages is 0 until the first successful response sets it from
	 * count_page.
	 */
	private int pageIndex = 1;
	private int totalPages = 0;
	/**
	 * When true, the next successful response replaces the list instead of appending to it.
	 */
	private boolean isRefreshing = false;
	private List<CheckBox> sportBoxes;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hot_game;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) this.findViewById(R.id.base_title_text);

		sportScrollView = (HorizontalScrollView) this.findViewById(R.id.hot_game_game_hsv);
		sportContainer = (LinearLayout) this.findViewById(R.id.hot_game_game_container);

		refreshListView = (PullToRefreshListView) this.findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) this.findViewById(R.id.listview_empty);

		eventIcon = (ImageView) this.findViewById(R.id.hot_game_game_icon);
		eventTitle = (TextView) this.findViewById(R.id.hot_game_game_title);
		eventDate = (TextView) this.findViewById(R.id.hot_game_game_date);
		lookCheckBox = (CheckBox) this.findViewById(R.id.hot_game_look);
		joinCheckBox = (CheckBox) this.findViewById(R.id.hot_game_join);

		titleView.setText("城市赛事及活动");

		// 默认显示 查看活动详情，而非 我参与的活动
		lookCheckBox.setChecked(true);
		joinCheckBox.setChecked(false);

		// 配置刷新帮助类
		PullToRefreshHelper.setupListRefresh(refreshListView, this);

		// 填充运动项目
		sportBoxes = new ArrayList<>();

		// Each venue sport becomes a check box whose view id is its parsed sport id. That id is
		// what the click handler puts into sportFilter, and a non-numeric id makes
		// Integer.parseInt throw.
		for (int i = 0; i < NormalData.getVenueSports().size(); i++) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setId(Integer.parseInt(((VenueSportBean) NormalData.getVenueSports().get(i)).getId()));
			// A transparent ColorDrawable hides the check mark, so the selector background is the
			// only sign of the checked state.
			checkBox.setButtonDrawable(new ColorDrawable(0));
			checkBox.setBackgroundResource(R.drawable.venue_sport_item_selector);

			Drawable iconDra = ContextCompat.getDrawable(this,
					((VenueSportBean) NormalData.getVenueSports().get(i)).getLocalUrl());
			iconDra.setBounds(0, 0, iconDra.getMinimumWidth(), iconDra.getMinimumHeight());
			checkBox.setCompoundDrawables(null, iconDra, null, null);
			checkBox.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2));
			checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
			checkBox.setText(((VenueSportBean) NormalData.getVenueSports().get(i)).getName());
			checkBox.setTextColor(ContextCompat.getColor(this, R.color.context_text_color));
			checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
			checkBox.setPadding(
					getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5),
					getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5),
					getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5),
					getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));

			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single choice: the clicked box's new state sets or clears the filter, and
					// every other box is unchecked.
					for (CheckBox box : sportBoxes) {
						if (box == v) {
							if (box.isChecked()) {
								sportFilter = "" + box.getId();
							} else {
								sportFilter = "";
							}
						} else {
							box.setChecked(false);
						}
					}
					// Asks the list to refresh from the top, so the new filter starts again at
					// page one.
					refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
					refreshListView.setRefreshing(true);
				}
			});
			sportBoxes.add(checkBox);
			sportContainer.addView(checkBox);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		eventTitle.setText("2016年亚洲杯羽毛球赛");
		eventDate.setText("【9月15日-9月26日·首尔】");
		eventIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.logo));

		gameList = new ArrayList<>();
		gameAdapter = new HotGameListAdapter(this, gameList);
		refreshListView.setAdapter(gameAdapter);
		// Triggers the first load through the same refresh path the user gets by pulling.
		refreshListView.setRefreshing(true);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			removeActivity(this);
			break;
		case R.id.hot_game_look:
			// The check box toggles itself before this runs, so a tap on the mode that is already
			// active is undone by re-checking it. One mode box stays checked.
			if (currentMode != MODE_LOOK) {
				currentMode = MODE_LOOK;
				joinCheckBox.setChecked(false);
				refreshListView.setRefreshing(true);
				break;
			}
			lookCheckBox.setChecked(true);
			break;
		case R.id.hot_game_join:
			if (currentMode != MODE_JOIN) {
				currentMode = MODE_JOIN;
				lookCheckBox.setChecked(false);
				refreshListView.setRefreshing(true);
				break;
			}
			joinCheckBox.setChecked(true);
			break;
		case R.id.hot_game_start: // 发起活动
			openActivity(GameStartActivity.class);
			break;
		default:
			break;
		}
	}

	private void requestGames() {
		// The mode boxes stay disabled until uiHandler handles message 7, so the mode cannot
		// change while a request is in flight.
		lookCheckBox.setEnabled(false);
		joinCheckBox.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("p", "" + pageIndex);
		map.put("type", sportFilter);
		map.put("city_id", AppPreferences.getInstance(this).getCityId());
		map.put("join", currentMode);
		requestManager.request(RequestData.DataEnum.GameHot, 0, map);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GameHotEvent gameEvent) {
		if (gameEvent.getStatus() == 1) {
			if (gameEvent != null) {
				if (isRefreshing) {
					isRefreshing = false;
					gameList.clear();
				}
				totalPages = gameEvent.getCount_page();
				gameList.addAll(gameEvent.getData());
			}
		} else {
			ToastUtils.showToast(this, gameEvent.getInfo());
			// A failed page is taken back off the counter, so the next loadMore asks for the same
			// page again.
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		// Message 7 is sent on success and failure alike, so the refresh indicator always stops.
		uiHandler.sendEmptyMessage(7);
	}

	@Override
	public void errorResult(ErrorEvent errorEvent) {
		super.errorResult(errorEvent);
		if (pageIndex > 1) {
			pageIndex--;
		}
		uiHandler.sendEmptyMessage(7);
	}

	@Override
	public void loadRefresh() {
		pageIndex = 1;
		isRefreshing = true;
		requestGames();
	}

	@Override
	public void loadMore() {
		isRefreshing = false;
		// The counter moves forward only while pages remain. With pageIndex 3 and totalPages 3 it
		// becomes 4, which is more than 3, so it goes back to 3 and only the indicator is stopped.
		pageIndex++;
		if (pageIndex <= totalPages) {
			requestGames();
		} else {
			pageIndex--;
			uiHandler.sendEmptyMessage(7);
		}
	}

	private Handler uiHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				refreshListView.onRefreshComplete();
				// The empty view is attached only after a response, so the empty text does not
				// show before the first load.
				refreshListView.setEmptyView(emptyView);
				gameAdapter.notifyDataSetChanged();
				lookCheckBox.setEnabled(true);
				joinCheckBox.setEnabled(true);
				break;
			default:
				break;
			}
			return false;
		}
	});
}

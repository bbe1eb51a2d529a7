/*
 * Shows a paged list of coach training offers that can be narrowed by area and by price.
 * initWidgets wires the pull-to-refresh list, and initData binds the adapter to trainList and
 * starts the first refresh. loadRefresh and loadMore both go through requestList, which sends the
 * page, the type, the stored city and both filters. The CoachTrainListEvent result fills trainList
 * on the main thread. Every path then sends handler message 7 to stop the spinner and redraw. A
 * filter dialog reports a choice as message 1, which updates areaId or priceId and reloads from
 * the top.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.CoachTrainAdapter;
import com.brarenor.bean.CoachTrainBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CoachTrainListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoachTrainFragment extends BaseFragment implements IPullToRefresh {
	private PullToRefreshListView listView;
	private CoachTrainAdapter adapter;
	/**
	 * Each dialog is built on its first tap and then reused, so its option list is fixed for the
	 * life of the fragment.
	 */
	private CheckDialog locationDialog,// 区域过滤
			priceDialog;// 价格过滤
	private TextView emptyView;

	private List<CoachTrainBean> trainList;
	/**
	 * pageNum is the page last requested. totalPages comes from the last successful result and
	 * stays 0 until one arrives, so a load-more before any result only shows the end toast.
	 */
	private int pageNum = 1, totalPages = 0;
	/**
	 * Marks that the next successful result must replace the list instead of appending to it.
	 */
	private boolean refreshing = false;
	// 过滤标识
	private String type = "";
	/**
	 * Records which dialog was opened last, which decides whether a selection updates areaId or
	 * priceId. Its start value of -1 matches neither.
	 */
	private int filterType = -1;
	private final int LOCATION_FILTER = 2;
	private final int PRICE_FILTER = 4;
	private String areaId = "", priceId = "";
	private List<KeyValueBean> areaList;
	/**
	 * Two messages arrive here: 1 from the filter dialogs, and 7 from paging, errors and results.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 过滤选择
				if (LOCATION_FILTER == filterType) {
					areaId = ((KeyValueBean) msg.obj).getKey();
					// A selected key of "-1" is sent as an empty area_id.
					if ("-1".equals(areaId)) {
						areaId = "";
					}
				} else if (PRICE_FILTER == filterType) {
					priceId = ((KeyValueBean) msg.obj).getKey();
				}
				// Setting the current mode to pull-from-start before starting the refresh makes it
				// a top refresh instead of a load-more.
				listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
				listView.setRefreshing(true);
				break;
			case 7:
				// Ends any pull in progress, attaches the empty view and redraws from trainList.
				// Every request path sends this, on success or failure.
				listView.onRefreshComplete();
				listView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	});

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_coach_train_list;
	}

	/**
	 * 初始数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// getArguments() must not be null here. A missing "type" falls back to an empty string.
		type = getArguments().getString("type", "");
		trainList = new ArrayList<CoachTrainBean>();
		adapter = new CoachTrainAdapter((BaseActivity) getActivity(),
				trainList);
		listView.setAdapter(adapter);
		// Starting the refresh spinner here is what triggers the first request.
		listView.setRefreshing(true);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void initViews(View view) {
		// filterType is set after the dialog is shown. The choice arrives later as message 1 and
		// is read against the dialog opened most recently.
		switch (view.getId()) {
		case R.id.coach_train_list_location:
			// 区域过滤
				if (null == locationDialog) {
					if (null == areaList) {
						areaList = new ArrayList<KeyValueBean>();
						// The stored city id is parsed as an integer, so a non-numeric id throws
						// NumberFormatException. The options are built once, so a later change of
						// city does not change this dialog.
						areaList.addAll(CommonUtils.getCityOptions(Integer.valueOf(
								AppPreferences.getInstance(getActivity())
										.getCityId()).intValue(), true));
					}
					locationDialog = new CheckDialog(getActivity(), "");
					// The handler expects a choice to come back as message 1 with a KeyValueBean
					// in obj.
					locationDialog.setData(areaList, -1, handler);
				}
				locationDialog.show();
				filterType = LOCATION_FILTER;
				break;
		case R.id.coach_train_list_price:
			// 价格过滤
				if (null == priceDialog) {
					priceDialog = new CheckDialog(getActivity(), "");
					priceDialog.setData(NormalData.getPriceOrders(), -1,
							handler);
				}
				priceDialog.show();
				filterType = PRICE_FILTER;
			break;
		default:
			break;
		}
	}

	/**
	 * 初始控件
	 */
	@Override
	protected void initWidgets(View view, Bundle savedInstanceState) {
		emptyView = (TextView) view.findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.listview_refresh_listview);
		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(
				getActivity(), R.color.main_bg));
		((ListView) listView.getRefreshableView())
				.setDividerHeight(getResources().getDimensionPixelOffset(
						R.dimen.drawablePadding_5));
	}

	@Override
	public void loadRefresh() {
		// A refresh restarts at page 1 and sets refreshing, so the matching result clears the old
		// rows first.
		pageNum = 1;
		refreshing = true;
		requestList();
	}

	@Override
	public void loadMore() {
		// Example: with totalPages 3 and pageNum 3, pageNum becomes 4 and fails the check. It is
		// put back to 3, and message 7 only stops the spinner.
		pageNum++;
		if (pageNum <= totalPages) {
			refreshing = false;
			requestList();
		} else {
			pageNum--;
			ToastUtils.showToast(getActivity(), "已加载完所有运动培训");
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void errorResult(ErrorEvent error) {
		super.errorResult(error);
		handler.sendEmptyMessage(7);
	}

	private void requestList() {
		Map<String, String> map = new HashMap<String, String>();
		// Every page request carries the current filters. An unset filter is sent as an empty
		// string.
		map.put("p", "" + pageNum);
		map.put("type", type);
		map.put("city_id", AppPreferences.getInstance(getActivity())
				.getCityId());
		map.put("area_id", areaId);
		map.put("price", priceId);
		requestManager.request(RequestData.DataEnum.CoachTrainList, 0, map);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CoachTrainListEvent event) {
		// Only status 1 changes the list. If it fails, refreshing stays true until the next refresh
		// succeeds or a load-more starts, so a later page is appended, not put in place of the list.
		if (1 == event.getStatus()) {
			if (refreshing) {
				refreshing = false;
				trainList.clear();
			}
			totalPages = event.getCount_page();
			trainList.addAll(event.getData());
		} else {
			ToastUtils.showToast(getActivity(), event.getInfo());
		}
		// Sent on both branches so the spinner always stops.
		handler.sendEmptyMessage(7);
	}

	public void setType(String type) {
		this.type = type;
		// Switches the listing category and reloads from page 1. It needs listView, so it must run
		// after initWidgets.
		listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setRefreshing(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached area options, so a new instance of the fragment reads them again.
		if (null != areaList) {
			for (KeyValueBean bean : areaList) {
				bean = null;
			}
			areaList.clear();
			areaList = null;
		}
	}
}

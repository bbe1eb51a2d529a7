/*
 * Shows a paged, pull-to-refresh list of referees that can be filtered by sex, area, experience
 * and price. The referee type string is used twice: the adapter is built with it, and it selects
 * which like updates apply to this list. Refreshes come from a filter choice, from setType or from
 * a pull. Each request uses the current page and filter fields and is tagged
 * DataEnum.CoachRefereeList. A CoachRefereeListEvent either replaces the rows or appends a page.
 * filterHandler message 1 stores a filter choice and reloads, and message 7 ends the refresh
 * animation and redraws; message 7 follows every reply, every error and the last-page case.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.CoachAdapter3;
import com.brarenor.bean.CoachBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CoachRefereeListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.ZanUpdateEvent;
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

public class CoachRefereeFragment extends BaseFragment implements IPullToRefresh {
	private TextView emptyView;
	private PullToRefreshListView pullListView;
	// 教练列表对象
	private List<CoachBean> coachList;
	private CoachAdapter3 adapter;
	// 筛选（性别、地区、经验年限、价格）弹出框
	private CheckDialog sexDialog, locationDialog, experienceDialog,
			priceDialog;
	private List<KeyValueBean> locationList;
	/**
	 * page counts from 1. pageCount stays 0 until a reply succeeds, so an early loadMore steps
	 * page from 1 to 2, finds 2 > 0 and returns to 1.
	 */
	private int page = 1, pageCount = 0;
	/**
	 * Marks that the coming successful reply should empty coachList before its rows are added.
	 */
	private boolean isRefreshing = false;
	private String type = "";
	/**
	 * Passed to the adapter and compared with ZanUpdateEvent.getType().
	 */
	private String refereeType = "裁判";
	// 当前选中的过滤器
	private int selectedFilter = -1;
	private final int filterSex = 1, filterLocation = 2, filterExperience = 3,
			filterPrice = 4;
	// 筛选条件
	private String sexValue = "", areaId = "", experienceValue = "",
			priceValue = "";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_coach_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		coachList = new ArrayList<>();
		// Throws if the fragment has no arguments bundle, because getArguments() is then null.
		type = getArguments().getString("type", "");
		adapter = new CoachAdapter3((BaseActivity) getActivity(),
				coachList, refereeType);
		pullListView.setAdapter(adapter);
		// Starts the first load; pullListView must already be set by initWidgets.
		pullListView.setRefreshing(true);
	}

	@Override
	public void initViews(View v) {
		// A dialog is created on the first click of its button and shown again on later clicks, so
		// its options are fixed after that first click.
		switch (v.getId()) {
		case R.id.coach_list_sex:
			if (null == sexDialog) {
				sexDialog = new CheckDialog(getActivity(), "");
				sexDialog.setData(NormalData.getSexOptions(true), -1,
						filterHandler);
			}
			sexDialog.show();
			selectedFilter = filterSex;
			break;
		case R.id.coach_list_location:
			if (null == locationDialog) {
				if (null == locationList) {
					locationList = new ArrayList<KeyValueBean>();
					// Integer.valueOf needs the stored city id to be a decimal integer string. The
					// resulting options are kept in locationList.
					locationList.addAll(CommonUtils.getCityOptions(
							Integer.valueOf(AppPreferences
									.getInstance(getActivity()).getCityId()),
							true));
				}
				locationDialog = new CheckDialog(getActivity(), "");
				locationDialog.setData(locationList, -1, filterHandler);
			}
			locationDialog.show();
			selectedFilter = filterLocation;
			break;
		case R.id.coach_list_experience:
			if (null == experienceDialog) {
				experienceDialog = new CheckDialog(getActivity(), "");
				experienceDialog.setData(NormalData.getExperienceLevels(), -1,
						filterHandler);
			}
			experienceDialog.show();
			selectedFilter = filterExperience;
			break;
		case R.id.coach_list_price:
			if (null == priceDialog) {
				priceDialog = new CheckDialog(getActivity(), "");
				priceDialog.setData(NormalData.getPriceOrders(), -1,
						filterHandler);
			}
			priceDialog.show();
			selectedFilter = filterPrice;
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidgets(View v, Bundle savedInstanceState) {
		emptyView = (TextView) v.findViewById(R.id.listview_empty);
		pullListView = (PullToRefreshListView) v
				.findViewById(R.id.listview_refresh_listview);
		PullToRefreshHelper.setupListRefresh(pullListView, this);
		pullListView.getRefreshableView().setDivider(
				ContextCompat.getDrawable(getActivity(), R.color.main_bg));
		pullListView.getRefreshableView().setDividerHeight(
				getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
	}

	/**
	 * Changes the type and reloads from the top while leaving every filter field as it is. Needs
	 * pullListView to be set.
	 */
	public void setType(String type) {
		this.type = type;
		pullListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullListView.setRefreshing(true);
	}

	@Override
	public void errorResult(ErrorEvent result) {
		super.errorResult(result);
		// Ends the refresh animation after a failed request as well.
		filterHandler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		// Example: page 2 and pageCount 2 gives page 3 > 2, so page returns to 2 and the
		// end-of-list toast is shown. With pageCount 4, page 3 is requested and appended.
		page++;
		if (page <= pageCount) {
			isRefreshing = false;
			requestRefereeList();
		} else {
			page--;
			ToastUtils.show(getActivity(), "已加载完所有裁判");
			filterHandler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		// Restarts paging and marks the reply to replace the rows, keeping the filters.
		page = 1;
		isRefreshing = true;
		requestRefereeList();
	}

	/**
	 * 获取裁判列表
	 */
	private void requestRefereeList() {
		// The city id is read fresh on every request. "select" is "2" here, where the coach list
		// sends "1".
		Map<String, String> params = new HashMap();
		params.put("p", page + "");
		params.put("type", type);
		params.put("city_id", AppPreferences.getInstance(getActivity()).getCityId());
		params.put("area_id", areaId);
		params.put("select", "2");
		params.put("sex", sexValue);
		params.put("jy_age", experienceValue);
		params.put("price", priceValue);
		requestManager.request(RequestData.DataEnum.CoachRefereeList, 0, params);
	}

	/**
	 * Created with the Looper of the thread that constructs the fragment. Returning true marks
	 * every message as handled.
	 */
	private Handler filterHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (filterSex == selectedFilter) {
					// A message with what 1 must hold a KeyValueBean in obj, or the cast throws
					// ClassCastException.
					sexValue = ((KeyValueBean) msg.obj).getKey();
				} else if (filterLocation == selectedFilter) {
					areaId = ((KeyValueBean) msg.obj).getKey();
					// The key "-1" becomes an empty area_id before it is sent.
					if ("-1".equals(areaId)) {
						areaId = "";
					}
				} else if (filterExperience == selectedFilter) {
					experienceValue = ((KeyValueBean) msg.obj).getKey();
				} else if (filterPrice == selectedFilter) {
					priceValue = ((KeyValueBean) msg.obj).getKey();
				}
				// Any choice reloads from page 1 using all four filter values.
				pullListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullListView.setRefreshing(true);
				break;
			case 7:
				pullListView.onRefreshComplete();
				// The empty view is set only after the first reply or error, so it does not appear
				// during the initial load.
				pullListView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	});

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the cached area options; they would be rebuilt only if locationDialog were
		// built again.
		if (null != locationList) {
			for (KeyValueBean bean : locationList) {
			}
			locationList.clear();
			locationList = null;
		}
	}

	// ================================ EventBus接口
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CoachRefereeListEvent result) {
		// Only status 1 updates the list; other statuses show the info text in a toast.
		if (1 == result.getStatus()) {
			// A failed status leaves isRefreshing set until the next refresh succeeds or a load-more
			// starts, so a later page is appended, not put in place of the list.
			if (isRefreshing) {
				isRefreshing = false;
				coachList.clear();
			}
			// Each success resets the upper limit that loadMore pages up to.
			pageCount = result.getCount_page();
			coachList.addAll(result.getData());
		} else {
			ToastUtils.show(getActivity(), result.getInfo());
		}
		// Sent after both success and failure so the refresh always finishes.
		filterHandler.sendEmptyMessage(7);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(ZanUpdateEvent result) {
		// Applies only updates whose type equals refereeType ("裁判"). getPos has to be a valid
		// index into coachList, or get throws.
		if (null != result && refereeType.equals(result.getType())) {
			coachList.get(result.getPos()).setZan(result.getZan());
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows a paged pull-to-refresh list of coaches, narrowed by sex, area, experience and price
 * picked in dialogs that are built on first use and then reused. A filter choice or setType moves
 * the list to PULL_FROM_START and starts its refresh. loadRefresh and loadMore, the IPullToRefresh
 * callbacks this fragment registers, both go through requestCoachList. A successful CoachListEvent
 * replaces or extends coachList depending on isRefreshing. filterHandler is the shared UI step:
 * message 1 stores a filter choice and reloads, and message 7 stops the refresh animation and
 * redraws; message 7 is sent after every reply, every error and on reaching the last page.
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
import com.brarenor.event.CoachListEvent;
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

public class CoachFragment extends BaseFragment implements IPullToRefresh {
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
	 * page is 1-based. pageCount is 0 until the first successful reply, so loadMore before then
	 * moves page from 1 to 2, sees 2 > 0, goes back to 1 and only reports the end of the list.
	 */
	private int page = 1, pageCount = 0;
	/**
	 * When true, the next successful reply clears coachList before adding its rows instead of
	 * appending them.
	 */
	private boolean isRefreshing = false;
	/**
	 * Sent as the "type" request parameter; it comes from the fragment arguments or from setType.
	 */
	private String type = "";
	// 当前选中的过滤器
	private int selectedFilter = -1;
	private final int filterSex = 1, filterLocation = 2, filterExperience = 3,
			filterPrice = 4;
	// 筛选条件
	private String sexValue = "", areaId = "", experienceValue = "",
			priceValue = "", coachType = "教练";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_coach_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		coachList = new ArrayList<>();
		// getArguments() returns null when the fragment was created without arguments, in which
		// case this line throws.
		type = getArguments().getString("type", "");
		adapter = new CoachAdapter3((BaseActivity) getActivity(), coachList,
				coachType);
		pullListView.setAdapter(adapter);
		// Relies on pullListView already having been found in initWidgets; starts the first load.
		pullListView.setRefreshing(true);
	}

	@Override
	public void initViews(View v) {
		// Each filter dialog and its option list are built only on the first click of their
		// button, so later clicks show the same dialog with the same options.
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
					// The stored city id must parse as a decimal integer, or Integer.valueOf
					// throws NumberFormatException; the city options are cached in locationList
					// and reused afterwards.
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
	 * Switching type reloads from the top of the list, and all filter fields keep their current
	 * values. Needs initWidgets to have run.
	 */
	public void setType(String type) {
		this.type = type;
		pullListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullListView.setRefreshing(true);
	}

	@Override
	public void errorResult(ErrorEvent result) {
		super.errorResult(result);
		// Stops the refresh animation so the list does not stay stuck in the loading state after a
		// failed request.
		filterHandler.sendEmptyMessage(7);
	}

	@Override
	public void loadMore() {
		// Example: with page 3 and pageCount 3, page becomes 4, which is greater than 3, so it is
		// set back to 3 and no request is sent. With pageCount 5 it stays at 4 and the next page
		// is requested, to be appended.
		page++;
		if (page <= pageCount) {
			isRefreshing = false;
			requestCoachList();
		} else {
			page--;
			ToastUtils.show(getActivity(), "已加载完所有教练");
			filterHandler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		// Filters are kept, and only the paging restarts at page 1, with the reply marked to
		// replace the list.
		page = 1;
		isRefreshing = true;
		requestCoachList();
	}

	/**
	 * 获取教练列表
	 */
	private void requestCoachList() {
		// Reads the city id from preferences on each call, so a changed city takes effect on the
		// next request. Among the parameters, only "select" differs from the referee list, which
		// sends "2".
		Map<String, String> params = new HashMap();
		params.put("p", page + "");
		params.put("type", type);
		params.put("city_id", AppPreferences.getInstance(getActivity()).getCityId());
		params.put("area_id", areaId);
		params.put("select", "1");
		params.put("sex", sexValue);
		params.put("jy_age", experienceValue);
		params.put("price", priceValue);
		requestManager.request(RequestData.DataEnum.CoachList, 0, params);
	}

	/**
	 * Built with the calling thread's Looper when the fragment is constructed. handleMessage
	 * returns true, so every message is treated as handled.
	 */
	private Handler filterHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (filterSex == selectedFilter) {
					// Messages with what 1 must carry a KeyValueBean in obj; any other object
					// makes this cast throw.
					sexValue = ((KeyValueBean) msg.obj).getKey();
				} else if (filterLocation == selectedFilter) {
					areaId = ((KeyValueBean) msg.obj).getKey();
					// A key of "-1" is sent as an empty area_id rather than as "-1".
					if ("-1".equals(areaId)) {
						areaId = "";
					}
				} else if (filterExperience == selectedFilter) {
					experienceValue = ((KeyValueBean) msg.obj).getKey();
				} else if (filterPrice == selectedFilter) {
					priceValue = ((KeyValueBean) msg.obj).getKey();
				}
				// Every filter choice triggers a refresh from page 1 that uses all four current
				// filter values.
				pullListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullListView.setRefreshing(true);
				break;
			case 7:
				pullListView.onRefreshComplete();
				// The empty view is attached only once a reply or error has arrived, so it is not
				// shown while the first load is still running.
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

		// Drops the cached city options; a later location dialog built on this instance would
		// rebuild them.
		if (null != locationList) {
			for (KeyValueBean bean : locationList) {
			}
			locationList.clear();
			locationList = null;
		}
	}

	// ================================ EventBus接口
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CoachListEvent result) {
		// A status of 1 counts as success; any other status only shows the server's info text.
		if (1 == result.getStatus()) {
			// A failed status leaves isRefreshing set until the next refresh succeeds or a load-more
			// starts, so a later page is appended, not put in place of the list.
			if (isRefreshing) {
				isRefreshing = false;
				coachList.clear();
			}
			// Every success overwrites pageCount, which is the upper bound that loadMore checks.
			pageCount = result.getCount_page();
			coachList.addAll(result.getData());
		} else {
			ToastUtils.show(getActivity(), result.getInfo());
		}
		// Sent in both branches so the refresh animation always ends.
		filterHandler.sendEmptyMessage(7);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(ZanUpdateEvent result) {
		// Only like updates whose type equals coachType ("教练") are applied here; the referee list
		// checks its own type. getPos must be a valid index into coachList, or get throws
		// IndexOutOfBoundsException.
		if (null != result && coachType.equals(result.getType())) {
			coachList.get(result.getPos()).setZan(result.getZan());
			adapter.notifyDataSetChanged();
		}
	}
}

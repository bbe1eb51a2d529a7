/*
 * Loads a competition's schedule once and shows it one day at a time. requestSchedule fetches
 * every day for the "id" argument in one GET, flattens each day's matches into a single list and
 * stores the result in scheduleList. It then posts the competition info on EventBus for
 * DownGameActivity. Handler message 7 ends the pull, shows the day at currentIndex and turns
 * pulling off. The left and right buttons, forwarded by DownGameActivity, move currentIndex. A
 * team tap comes back from the adapter as message 2 and opens the team screen.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.DownGameScheduleAdapter;
import com.brarenor.bean.DownGameScheduleBean;
import com.brarenor.bean.DownGameScheduleListBean;
import com.brarenor.bean.QcssBean;
import com.brarenor.configure.RequestData;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.network.ApiClient;
import com.brarenor.utils.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛程表
 */
public class DownGameScheduleFragment extends BaseFragment implements
		IPullToRefresh {
	private PullToRefreshListView listView;
	private DownGameScheduleAdapter adapter;
	/**
	 * The adapter's backing list. It holds only the matches of the day being shown.
	 */
	private List<DownGameScheduleBean> items;
	/**
	 * Every day from the last successful response. It is null until then.
	 */
	private List<DownGameScheduleListBean> scheduleList;
	private TextView emptyView, titleView, dateView;
	private int pageNum = 1, totalPages = 0;
	private boolean refreshing = false;
	private int currentIndex;

	/**
	 * flag true steps forward and false steps back, within bounds. With 3 days, index 2 stays at 2
	 * going forward, and index 0 stays at 0 going back.
	 */
	private void switchDay(boolean flag) {
		if (null != scheduleList) {
			if (flag) {
				if (currentIndex < scheduleList.size() - 1) {
					currentIndex++;
					updateView();
				}
			} else {
				if (currentIndex > 0) {
					currentIndex--;
					updateView();
				}
			}
		}
	}

	private void updateView() {
		// The check makes this do nothing before a successful load, or when the response had no
		// days.
		if (null != scheduleList && scheduleList.size() > currentIndex) {
			// The same items list is refilled instead of replaced, so the adapter keeps pointing
			// at the list it draws.
			items.clear();
			items.addAll(scheduleList.get(currentIndex).getPk_list());
			titleView.setText(scheduleList.get(currentIndex).getTitle());
			dateView.setText(scheduleList.get(currentIndex).getStime());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_down_game_schedule_list;
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A team logo was tapped: obj is that team's id.
			case 2:
				// Opens the team screen with this competition's id and the tapped team's id.
				Intent intent = new Intent(getContext(), DownGameTeamInfoActivity.class);
				intent.putExtra("s_id", getArguments().getString("id", ""));
				intent.putExtra("corps_id", (String) msg.obj);
				startIntent(intent);
				break;
			case 7:
				listView.onRefreshComplete();
				listView.setEmptyView(emptyView);
				updateView();
				// After the first load ends, pulling is turned off. The schedule is therefore
				// fetched once per fragment, and later changes come only from the day buttons.
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			}
			return true;
		}
	});

	/**
	 * 获取赛程表
	 */
	private void requestSchedule() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("s_id", getArguments().getString("id", ""));
		ApiClient.requestWithParams(getContext(), Request.Method.GET,
				RequestData.DataEnum.DownGameScheduleList.getUrl(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.optInt("status") == 1) {
								String json = response.optString("data");
								Gson gson = new Gson();
								// "data" is read as a string and parsed as a JSON array. A value
								// that is not an array throws, and the catch still sends message
								// 7.
								JSONArray jsonArray = new JSONArray(json);
								scheduleList = new ArrayList<DownGameScheduleListBean>();
								for (int index = 0; index < jsonArray.length(); index++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(index);
									DownGameScheduleListBean listBean = new DownGameScheduleListBean();
									listBean.setId(jsonObject.optString("id"));
									listBean.setTitle(jsonObject.optString(
											"title", ""));
									listBean.setStime(jsonObject.optString(
											"stime", ""));
									List<DownGameScheduleBean> scheduleBeans = new ArrayList<DownGameScheduleBean>();
									JSONObject listObject = jsonObject
											.optJSONObject("pk_list");
									if (null != listObject) {
										Map<String, List<DownGameScheduleBean>> scheduleMap = gson
												.fromJson(
														listObject.toString(),
														new TypeToken<Map<String, List<DownGameScheduleBean>>>() {
														}.getType());
										Set<Map.Entry<String, List<DownGameScheduleBean>>> schedule = scheduleMap
												.entrySet();
										for (Map.Entry<String, List<DownGameScheduleBean>> entry : schedule) {
											scheduleBeans.addAll(entry
													.getValue());
										}
									}
									listBean.setPk_list(scheduleBeans);
									scheduleList.add(listBean);
								}
								if (null != scheduleList
										&& scheduleList.size() > 0) {
									// With no days, currentIndex keeps its old value, and
									// updateView's size check skips the display.
									currentIndex = 0;
								}
								// Message 7 goes out before sinfo is parsed, so the schedule shows
								// even if that parse throws. In that case the catch sends 7 a
								// second time.
								handler.sendEmptyMessage(7);
								QcssBean bean = gson.fromJson(
										response.optString("sinfo", ""),
										QcssBean.class);
								// DownGameActivity.result picks this up to set the title and the
								// banner.
								EventBus.getDefault().post(bean);
							} else {
								// On failure scheduleList keeps its previous value, so a failed
								// first load leaves only the empty view.
								handler.sendEmptyMessage(7);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							handler.sendEmptyMessage(7);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						handler.sendEmptyMessage(7);
					}
				}, map);
	}

	/**
	 * 初始数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		items = new ArrayList<DownGameScheduleBean>();
		// The handler is passed so that team taps come back as message 2.
		adapter = new DownGameScheduleAdapter((BaseActivity) getActivity(), items, handler);
		listView.setAdapter(adapter);
		listView.setRefreshing(true);
	}

	/**
	 * 事件
	 */
	@Override
	public void initViews(View view) {
		// Called for every click that DownGameActivity.btnClik receives. Ids other than the two
		// arrows fall to default and are ignored.
		switch (view.getId()) {
		case R.id.down_game_schedule_list_left:
			switchDay(false);
			break;
		case R.id.down_game_schedule_list_right:
			switchDay(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 初试控件
	 */
	@Override
	protected void initWidgets(View view, Bundle savedInstanceState) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) view.findViewById(R.id.listview_empty);
		titleView = (TextView) view
				.findViewById(R.id.down_game_schedule_list_schedule_title);
		dateView = (TextView) view
				.findViewById(R.id.down_game_schedule_list_schedule_date);
		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(
				getContext(), R.color.main_bg));
		((ListView) listView.getRefreshableView()).setDividerHeight(
				(getResources().getDimensionPixelOffset(R.dimen.line_height_1)));
		((ListView) listView.getRefreshableView())
				.setVerticalScrollBarEnabled(false);
	}

	/**
	 * 刷新
	 */
	@Override
	public void loadRefresh() {
		pageNum = 1;
		// A refresh fetches the whole schedule again, because requestSchedule sends no page
		// number.
		refreshing = true;
		requestSchedule();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMore() {
		pageNum++;
		if (pageNum <= totalPages) {
			requestSchedule();
		} else {
			// pageNum is put back so it stays at the last page within range, and message 7 only
			// stops the spinner.
			pageNum--;
			handler.sendEmptyMessage(7);
		}
	}
}

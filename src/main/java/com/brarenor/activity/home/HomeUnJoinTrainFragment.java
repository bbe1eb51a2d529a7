/*
 * Shows a searchable, paged grid of training classes that the user can open or ask to join. Its
 * paging, refresh and tap handling follow the same path as the company fragment. The list request
 * is TrainAllClass, which carries the token and show_my "0", and its reply arrives as a
 * TrainAllClassEvent that fills the shared list and posts handler message 7. A join sends
 * TrainAddClass through requestManager with method 1 and the class id, and the result comes back
 * as a TrainAddClassEvent toast. Opening a row starts TrainClassActivity.
 */
package com.brarenor.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.CompanyAdapter2;
import com.brarenor.bean.CompanyBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainAddClassEvent;
import com.brarenor.event.TrainAllClassEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeUnJoinTrainFragment extends BaseFragment implements IPullToRefresh {

	private PullToRefreshGridView refreshGrid;

	private TextView emptyView;

	private EditText searchEdit;

	private List<CompanyBean> companies;

	private CompanyAdapter2 adapter;

	private Bundle extras;

	private ConfirmDialog joinDialog;
	// Row whose join the dialog confirms; set on every showJoinDialog.
	private int joinPosition;

	/**
	 * 1-based page number sent as "p". pageCount is the server's last page and stays 0 until the
	 * first successful reply.
	 */
	private int page = 1;

	private int pageCount = 0;

	/**
	 * While true, the next successful reply replaces the rows instead of appending to them.
	 */
	private boolean refreshing = false;

	/**
	 * Set by loadTrainList and cleared by the list reply or an error, so only errors that arrive
	 * while a list load is in flight change the paging.
	 */
	private boolean listLoading = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_venue_un_join_company;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		companies = new ArrayList<CompanyBean>();
		// Shares the companies list with this fragment and sends row taps to the handler as
		// message 2. The trailing argument is 2 here.
		adapter = new CompanyAdapter2(getActivity(), companies, handler, 2);
		refreshGrid.setAdapter(adapter);
		showProgressDialog("");
		loadRefresh();
	}

	@Override
	public void initViews(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void initWidgets(View parentView, Bundle savedInstanceState) {
		refreshGrid = (PullToRefreshGridView) parentView
				.findViewById(R.id.listview_refresh_gridview);
		emptyView = (TextView) parentView.findViewById(R.id.listview_empty);
		searchEdit = (EditText) parentView.findViewById(R.id.search_content);
		PullToRefreshHelper.setupGridRefresh(refreshGrid, this);
		searchEdit.setHint("输入培训班名称搜索");
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					loadRefresh();
					result = true;
				}
				return result;
			}
		});
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		dismissProgressDialog();
		// A failed refresh keeps the old rows. Otherwise the loadMore increment is undone: page 2
		// failing goes back to 1, so the next pull asks for 2 again.
		if (listLoading) {
			listLoading = false;
			if (refreshing) {
				refreshing = false;
			} else {
				page--;
			}
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadMore() {
		// Example: page 2 and pageCount 2 gives 3 > 2, so page goes back to 2 and only the spinner
		// stops.
		page++;
		if (page <= pageCount) {
			loadTrainList();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		// The old rows stay on screen until the reply clears them.
		page = 1;
		refreshing = true;
		loadTrainList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(TrainAddClassEvent event) {
		dismissProgressDialog();
		ToastUtils.show(getActivity(), event.getInfo());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(TrainAllClassEvent event) {
		listLoading = false;
		dismissProgressDialog();
		// On any status other than 1 the info is shown as a toast, and refreshing stays set for
		// the next successful reply.
		if (event.getStatus() == 1) {
			if (refreshing) {
				refreshing = false;
				companies.clear();
			}
			companies.addAll(event.getData());
			// Each successful page resets the limit that loadMore checks.
			pageCount = event.getCount_page();
		} else {
			ToastUtils.show(getActivity(), event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	private void loadTrainList() {
		Map<String, String> map = new HashMap<String, String>();
		// A non-blank search sends the trimmed name along with the page number. An empty or
		// whitespace-only box pages normally.
		listLoading = true;
		map.put("p", page + "");
		if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
			map.put("name", searchEdit.getText().toString().trim());
		}
		map.put("city_id", AppPreferences.getInstance(getContext()).getCityId());
		// Every list request also carries the stored token and show_my "0".
		map.put("token", AppPreferences.getInstance(getContext()).getToken());
		map.put("show_my", "0");
		requestManager.request(RequestData.DataEnum.TrainAllClass, 0, map);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissProgressDialog();
			// Every message first dismisses the progress dialog.
			switch (msg.what) {
			case 7:
				refreshGrid.onRefreshComplete();
				refreshGrid.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// arg1 indexes companies. arg2 1 asks to join, arg2 2 opens the class.
				if (msg.arg2 == 1) {
					showJoinDialog(msg.arg1);
				} else if (msg.arg2 == 2) {
					// Rows whose getIs_open() is 1 show a toast instead of opening.
					if(companies.get(msg.arg1).getIs_open() == 1) {
						ToastUtils.show(getActivity(), "该培训班未公开!");
						return false;
					}
					if (extras == null) {
						extras = new Bundle();
					}
					// The class id is passed under the key student_id, with its name as title and
					// type "all". The Bundle is reused, so the keys are overwritten on each tap.
					extras.putString("student_id", companies.get(msg.arg1).getId());
					extras.putString("title", companies.get(msg.arg1).getCname());
					extras.putString("type", "all");
					openActivity(extras, TrainClassActivity.class);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void showJoinDialog(final int position) {
		if (CommonUtils.isLoggedIn(getActivity())) {
			if (joinDialog == null) {
				joinDialog = new ConfirmDialog.AlertDialogBuilder(getActivity()).setTitle("是否加入该培训班？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								joinDialog.dismiss();
								// Uses getId() rather than getCid(), matching the id the detail
								// screen receives.
								applyJoin(companies.get(joinPosition).getId());
							}

						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								joinDialog.dismiss();
							}

						}).create();
			}
			joinPosition = position;
			joinDialog.show();
		} else {
			// Users who are not logged in are sent to the login screen instead.
			openActivity(LoginActivity.class);
		}
	}

	private void applyJoin(String cid) {
		showProgressDialog("申请加入中···");
		Map<String, String> map = new HashMap<String, String>();
		// The parameter holds the class id from getId(), sent as student_id together with the
		// stored token, using request method 1.
		map.put("token", AppPreferences.getInstance(getContext()).getToken());
		map.put("student_id", cid);
		requestManager.request(RequestData.DataEnum.TrainAddClass, 1, map);
	}

}

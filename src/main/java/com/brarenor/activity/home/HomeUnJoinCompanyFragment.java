/*
 * Shows a searchable, paged grid of company entries that the user can open or ask to join.
 * initData and a search on the keyboard call loadRefresh, and loadCompanyList sends the request
 * through requestManager. The reply comes back as a CompanyLoadNewEvent on the main thread, which
 * fills the shared companies list and posts handler message 7 to stop the pull spinner and redraw.
 * Taps in the adapter come back as message 2: one action opens the join dialog, which sends the
 * join through dataManager, and the other opens HomeCompanyActivity.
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
import com.brarenor.event.CompanyJoinEvent;
import com.brarenor.event.CompanyJoinSuccessEvent;
import com.brarenor.event.CompanyLoadNewEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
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

public class HomeUnJoinCompanyFragment extends BaseFragment implements IPullToRefresh {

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
	 * 1-based page number, sent as "p". pageCount is the last page the server reported and stays 0
	 * until the first successful reply.
	 */
	private int page = 1;

	private int pageCount = 0;

	/**
	 * While true, the next successful reply replaces the rows instead of appending to them. A
	 * reply or an error clears it.
	 */
	private boolean refreshing = false;

	// Set while a list load is in flight, so errors from other requests leave paging alone.
	private boolean listLoading = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_venue_un_join_company;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		companies = new ArrayList<CompanyBean>();
		// The adapter holds the same companies list, so rows added or cleared here appear after
		// notifyDataSetChanged. Row taps reach the handler below as message 2. The trailing
		// argument is 1 here and 2 in the training fragment.
		adapter = new CompanyAdapter2(getActivity(), companies, handler, 1);
		refreshGrid.setAdapter(adapter);
		// The list reply, an error or any handler message dismisses this dialog.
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
		searchEdit.setHint("输入团体名称搜索");
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Only the search action reloads and returns true. Other actions return false, so
				// their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard, then reloads from page 1 using whatever text is in the
					// box now.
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
		// Errors from other requests, such as a join, only dismiss the dialog. A failed refresh
		// keeps the old rows. A failed loadMore undoes its increment: page 3 failing goes back to
		// 2, so the next pull asks for 3 again.
		if (listLoading) {
			listLoading = false;
			if (refreshing) {
				refreshing = false;
			} else if (page > 1) {
				page--;
			}
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadMore() {
		// Advances first, then checks the limit. Example: page 1 and pageCount 0 before any reply
		// gives 2 > 0, so page goes back to 1 and only the spinner stops.
		page++;
		if (page <= pageCount) {
			loadCompanyList();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		// The rows are cleared only when the reply arrives, so the old grid stays visible while
		// loading.
		page = 1;
		refreshing = true;
		loadCompanyList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyJoinEvent event) {
		dismissProgressDialog();
		ToastUtils.show(getActivity(), event.getInfo());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyLoadNewEvent event) {
		dismissProgressDialog();
		listLoading = false;
		// Status 1 is success. On any other status the info is shown as a toast, the list is left
		// as is, and refreshing stays set, so the next successful reply still replaces the rows.
		if (event.getStatus() == 1) {
			if (refreshing) {
				refreshing = false;
				companies.clear();
			}
			companies.addAll(event.getData());
			// Updated from every successful page, so a search with fewer pages also shortens how
			// far loadMore can go.
			pageCount = event.getCount_page();
		} else {
			ToastUtils.show(getActivity(), event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyJoinSuccessEvent event) {
		
	}

	private void loadCompanyList() {
		Map<String, String> map = new HashMap<String, String>();
		// A non-blank search sends the trimmed name along with the page number. A blank or
		// whitespace-only box sends the page number alone.
		map.put("p", page + "");
		if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
			map.put("name", searchEdit.getText().toString().trim());
		}
		listLoading = true;
		// Every list request is limited to the city id stored in AppPreferences.
		map.put("city_id", AppPreferences.getInstance(getContext()).getCityId());
		requestManager.request(RequestData.DataEnum.LoadCompanyNew, 0, map);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every message, including taps, dismisses the progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 7:
				refreshGrid.onRefreshComplete();
				refreshGrid.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			// arg1 is the row index into companies. arg2 picks the action: 1 opens the join
			// dialog, 2 opens the detail screen.
			case 2:
				if (msg.arg2 == 1) {
					showJoinDialog(msg.arg1);
				} else if (msg.arg2 == 2) {
					// Rows whose getIs_open() is 1 show a toast and do not open.
					if(companies.get(msg.arg1).getIs_open() == 1) {
						ToastUtils.show(getActivity(), "该团体未公开!");
						return false;
					}
					if (extras == null) {
						extras = new Bundle();
					}
					// The Bundle is created once and reused, so "cid" is overwritten on each tap.
					extras.putString("cid", companies.get(msg.arg1).getCid());
					openActivity(extras, HomeCompanyActivity.class);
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
			// The dialog is built once. Its positive button reads joinPosition when clicked rather
			// than a captured position, so joinPosition must be updated before each show.
			if (joinDialog == null) {
				joinDialog = new ConfirmDialog.AlertDialogBuilder(getActivity()).setTitle("是否加入该团体？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								joinDialog.dismiss();
								applyJoin(companies.get(joinPosition).getCid());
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
			// A user who is not logged in goes to the login screen and sees no dialog.
			openActivity(LoginActivity.class);
		}
	}

	/**
	 * Unlike the list load, this goes through dataManager with a RequestEvent using method 0. The
	 * result arrives as a CompanyJoinEvent, which dismisses the dialog and shows its info.
	 */
	private void applyJoin(String cid) {
		showProgressDialog("申请加入中···");
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		RequestEvent event = new RequestEvent();
		event.setDataEnum(RequestData.DataEnum.JoinCompany);
		event.setMethod(0);
		event.setMap(map);
		dataManager.request(event);
	}

}

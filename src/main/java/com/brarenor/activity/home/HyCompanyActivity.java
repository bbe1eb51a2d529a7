/*
 * Shows a three-column, paged grid of companies for the hy_id passed in the intent, with hy_name
 * as the title. Pulling down calls loadRefresh and pulling up calls loadMore; both build the
 * request in requestCompanies. The reply comes back as a CompanyLoadEvent that fills the shared
 * list and posts message 7 to stop the spinner and redraw. A tap arrives as message 2 carrying the
 * CompanyBean, which is remembered and opened in HomeCompanyActivity. A successful
 * CompanyJoinEvent then broadcasts a CompanyJoinSuccessEvent built from that remembered company
 * and closes this screen.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.CompanyAdapter;
import com.brarenor.bean.CompanyBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CompanyJoinEvent;
import com.brarenor.event.CompanyJoinSuccessEvent;
import com.brarenor.event.CompanyLoadEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HyCompanyActivity extends BaseActivity implements IPullToRefresh {

	private TextView titleText;

	private TextView emptyView;

	private Bundle extras;

	private PullToRefreshGridView refreshGrid;

	private List<CompanyBean> companies;

	private CompanyAdapter adapter;

	private int page = 1;

	private int pageCount = 0;

	/**
	 * While true, the next successful reply replaces the rows instead of appending to them.
	 */
	private boolean refreshing = false;

	/**
	 * Set only by message 2 and read when a CompanyJoinEvent arrives, so they describe the most
	 * recently tapped company.
	 */
	private String joinId;

	private CompanyBean selectedCompany;
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				refreshGrid.onRefreshComplete();
				refreshGrid.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
				
			case 2:
				// The adapter puts the tapped CompanyBean in msg.obj rather than passing a row
				// index.
				selectedCompany = (CompanyBean) msg.obj;
				joinId = selectedCompany.getCid();
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putString("cid", selectedCompany.getCid());
				openActivity(extras, HomeCompanyActivity.class);
				break;
			}
			// Returning true marks every message as handled by this callback.
			return true;
		}
	});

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

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		dismissProgressDialog();
		// Errors only stop the spinner and redraw. page and refreshing are left as they are.
		handler.sendEmptyMessage(7);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hy_company;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		companies = new ArrayList<CompanyBean>();
		adapter = new CompanyAdapter(this, companies, handler);
		refreshGrid.setAdapter(adapter);
		GridView grid = refreshGrid.getRefreshableView();
		// Three columns with the same horizontal and vertical spacing.
		grid.setNumColumns(3);
		grid.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
		grid.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
		// BOTH enables pull-down for refresh and pull-up for the next page.
		refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
		refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				loadRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				loadMore();
			}
		});
		showProgressDialog("");
		loadRefresh();
	}

	@Override
	public void loadMore() {
		// Example: page 2 and pageCount 2 gives 3 > 2, so no request is sent and only the spinner
		// stops.
		page++;
		if (page <= pageCount) {
			refreshing = false;
			requestCompanies();
		} else {
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void loadRefresh() {
		page = 1;
		refreshing = true;
		requestCompanies();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		emptyView = (TextView) findViewById(R.id.hy_company_empty);
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.hy_company_gridview);
		// The intent must carry extras containing hy_name. requestCompanies also reads hy_id from
		// them.
		titleText.setText(getIntent().getExtras().getString("hy_name"));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyJoinEvent event) {
		dismissProgressDialog();
		ToastUtils.show(this, event.getInfo());
		if(event.getStatus() == 1) {
			// On success, listeners receive the tapped company's id, name and logo, and this
			// activity closes.
			EventBus.getDefault().post(new CompanyJoinSuccessEvent(joinId, selectedCompany.getCname(), selectedCompany.getLogo()));
			removeActivity(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CompanyLoadEvent event) {
		dismissProgressDialog();
		if (event.getStatus() == 1) {
			if (event != null) {
				if (refreshing) {
					refreshing = false;
					companies.clear();
				}
				// If a refresh reply has null data, the list is still cleared but nothing is
				// added, so the empty view shows.
				pageCount = event.getCount_page();
				if (event.getData() != null) {
					companies.addAll(event.getData());
				}
			}
		} else {
			ToastUtils.show(this, event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	private void requestCompanies() {
		Map<String, String> map = new HashMap<String, String>();
		// hy_id, city_id and the page number are sent. hy_id is read from the intent on every request.
		map.put("hy_id", getIntent().getExtras().getString("hy_id"));
		map.put("city_id", AppPreferences.getInstance(this).getCityId());
		map.put("p", page + "");
		requestManager.request(RequestData.DataEnum.LoadCompany, 0, map);
	}

}

/*
 * Lists the user's past coin exchanges page by page with pull-to-refresh, and opens a record's
 * details when a row is tapped. requestHistory sends the current page and the stored token, and
 * the MyPointExchangeHistoryEvent handler fills the shared historyList on the main thread.
 * currentPage, totalPage and refreshing carry the paging state between loadRefresh, loadMore and
 * that handler. Each result, errorResult and a loadMore past the last page post message 7, so the
 * spinner stops and the adapter redraws.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.PointExchangedAdapter;
import com.brarenor.bean.PointExchangedBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyPointExchangeHistoryEvent;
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

public class MyPointExchangeHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {

    private TextView titleView;
    private TextView emptyView;
    private PullToRefreshListView listView;
    /**
     * Shared with the adapter and only cleared or appended, never replaced.
     */
    private List<PointExchangedBean> historyList;
    private PointExchangedAdapter historyAdapter;
    /**
     * Created on the first tap and reused. Each tap overwrites "bean" with the record tapped.
     */
    private Bundle bundle;

    private int currentPage = 1;
    /**
     * Zero until the first page is received, so loadMore sends nothing before then.
     */
    private int totalPage = 0;
    private boolean refreshing = false;

    /**
     * Message 7 ends the refresh, attaches the empty view and redraws. Other codes are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    historyAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * Sends the page number and the saved token. currentPage must already be set by the caller.
     */
    private void requestHistory() {
        Map<String, String> parmaMap = new HashMap<String, String>();
        parmaMap.put("p", "" + currentPage);
        parmaMap.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.PointExchangeHistory, 0, parmaMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point_exchange_history;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

        titleView.setText(getResources().getString(R.string.exchange_list));

        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        historyList = new ArrayList<PointExchangedBean>();
        historyAdapter = new PointExchangedAdapter(this, historyList);
        listView.setAdapter(historyAdapter);
        // Enters the refreshing state only. The first page is requested once the refresh callback
        // reaches loadRefresh.
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // position - 1 turns the tapped position into the data index, so position 1 is historyList
        // entry 0.
        bundle.putSerializable("bean", historyList.get(position - 1));
        openActivity(bundle, MyPointExchangeInfoActivity.class);
    }

    @Override
    public void loadRefresh() {
        // Back to page 1, with the next successful result replacing the list.
        currentPage = 1;
        refreshing = true;
        requestHistory();
    }

    @Override
    public void loadMore() {
        // Clearing the flag keeps a pull-down whose answer failed from wiping the list when a
        // later page arrives.
        refreshing = false;
        // Example: with totalPage 1, the page goes 1 → 2 → 1 and no request is sent; only the
        // spinner stops.
        currentPage++;
        if (currentPage <= totalPage) {
            requestHistory();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Stops the spinner so a failed request does not leave the list loading.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyPointExchangeHistoryEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                // Cleared only on the first successful answer after a pull-down, so later pages
                // append.
                if (refreshing) {
                    refreshing = false;
                    historyList.clear();
                }
                // Taken from each successful page and used by the next loadMore bound check.
                totalPage = event.getCount_page();
                historyList.addAll(event.getData());
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        // Sent on every outcome, so the refresh always completes.
        handler.sendEmptyMessage(7);
    }
}

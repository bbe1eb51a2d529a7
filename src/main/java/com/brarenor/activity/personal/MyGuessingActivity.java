/*
 * Shows the user's guessing record: three summary totals at the top and a paged, pull-to-refresh
 * list of entries below. initData binds an empty list to the adapter, puts the list into its
 * refreshing state and asks userManager for the totals behind a progress dialog. List pages are
 * requested only from loadRefresh and loadMore, which the list reaches through
 * PullToRefreshHelper. Answers arrive as EventBus events on the main thread. Each list result,
 * errorResult and a loadMore past the last page post message 7, so the spinner stops and the
 * adapter redraws. currentPage, totalPage and refreshing carry the paging state between the
 * request side and the result handlers.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.GuessingAdapter2;
import com.brarenor.bean.GuessingBean;
import com.brarenor.bean.GuessingCountBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyGuessingCountEvent;
import com.brarenor.event.MyGuessingListEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGuessingActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleView;
    private TextView emptyView;
    private PullToRefreshListView listView;
    private TextView bettingMoneyView;
    private TextView bettingCountView;
    private TextView winMoneyView;

    /**
     * Backing list shared with the adapter. It is cleared and appended in place, never replaced,
     * so the adapter keeps reading the same instance.
     */
    private List<GuessingBean> guessingList;
    private GuessingAdapter2 guessingAdapter;

    private int currentPage = 1;
    /**
     * Stays 0 until the first page result arrives, so loadMore called before then never sends a
     * request.
     */
    private int totalPage = 0;
    /**
     * Set by loadRefresh so that the next successful page replaces the list instead of appending
     * to it.
     */
    private boolean refreshing = false;

    /**
     * Message 7 is the only code acted on. It ends the refresh animation, attaches the empty view
     * and redraws the rows.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    // The empty view is attached only here, after an answer, so it is not shown
                    // while the first page is still loading.
                    listView.setEmptyView(emptyView);
                    guessingAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * TextUtils.isEmpty treats null as empty, so each missing or blank total shows as 0 instead of
     * failing.
     */
    private void showCount(GuessingCountBean bean) {
        bettingMoneyView.setText(TextUtils.isEmpty(bean.getC_gold())?"0":bean.getC_gold());
        bettingCountView.setText(TextUtils.isEmpty(bean.getC_num())?"0":bean.getC_num());
        winMoneyView.setText(TextUtils.isEmpty(bean.getGame_gold())?"0":bean.getGame_gold());
    }

    /**
     * Sends only the page number, so currentPage must already hold the wanted page. Method 0 and
     * the MyGuessingList kind select the request inside userManager.
     */
    private void requestGuessingList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("p", "" + currentPage);
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.MyGuessingList);
        userManager.request(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_guessing;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        bettingMoneyView = (TextView) findViewById(R.id.my_guessing_total_betting_money);
        bettingCountView = (TextView) findViewById(R.id.my_guessing_total_betting_count);
        winMoneyView = (TextView) findViewById(R.id.my_guessing_total_win_money);

        titleView.setText(getResources().getString(R.string.my_guessing));

        PullToRefreshHelper.setupListRefresh(listView, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        guessingList = new ArrayList<GuessingBean>();
        guessingAdapter = new GuessingAdapter2(this, guessingList);
        listView.setAdapter(guessingAdapter);
        // Only shows the refreshing state. No page request is sent in this method, so the first
        // page depends on the list's refresh callback reaching loadRefresh.
        listView.setRefreshing(true);

        // The dialog covers the totals request only. It is dismissed by
        // result(MyGuessingCountEvent) or by errorResult.
        showProgressDialog((String) null);
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setDataEnum(RequestData.DataEnum.MyGuessingCount);
        userManager.request(event);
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
    public void loadRefresh() {
        // Restarts at page 1 and marks the next successful result to replace the list.
        currentPage = 1;
        refreshing = true;
        requestGuessingList();
    }

    @Override
    public void loadMore() {
        // Clearing the flag here stops a pull-down whose answer failed from wiping the list when a
        // later page arrives.
        refreshing = false;
        // Example: with totalPage 3 and currentPage 3, the page becomes 4 and fails the check. It
        // drops back to 3, and only the spinner is stopped.
        currentPage++;
        if (currentPage <= totalPage) {
            requestGuessingList();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Ends both the dialog and the list spinner, so neither stays up after a failed request.
        super.errorResult(event);
        dismissProgressDialog();
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyGuessingCountEvent event) {
        dismissProgressDialog();
        // Status 1 marks success. Any other status shows the server's info text and leaves the
        // totals as they were.
        if (1 == event.getStatus()) {
            showCount(event.getData());
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyGuessingListEvent event) {
        if (1 == event.getStatus()) {
            // The list is cleared only on the first successful result after a pull-down, so later
            // pages append. If that result fails, refreshing stays set until loadMore clears
            // it.
            if (refreshing) {
                refreshing = false;
                guessingList.clear();
            }
            guessingList.addAll(event.getData());
            // Taken from every successful page, so the next loadMore checks against the latest
            // page count.
            totalPage = event.getCount_page();
        } else {
            // 提示错误信息
            ToastUtils.show(this, event.getInfo());
        }
        // Sent on success and on failure alike, so the spinner always stops.
        handler.sendEmptyMessage(7);
    }
}

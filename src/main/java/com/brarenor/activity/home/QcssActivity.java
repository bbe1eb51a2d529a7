/*
 * Shows a paged list of city-wide events for the stored city and lets a logged-in user sign up for
 * one. Pull-to-refresh and scroll-to-end call loadRefresh and loadMore, which set pageNo and send
 * a request; result handles the QcssListEvent reply and either replaces or extends dataList. Every
 * list outcome, including errors and running past the last page, ends with message 7 on the
 * handler, which stops the spinner and redraws. The adapter shares the handler and sends message 2
 * with an event id to start an enroll request, which QcssEnterEvent answers.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.QcssAdapter;
import com.brarenor.bean.QcssBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QcssEnterEvent;
import com.brarenor.event.QcssListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全城赛事
 */
public class QcssActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleText, emptyView;
    private PullToRefreshListView listView;
    private List<QcssBean> dataList;
    private QcssAdapter adapter;
    /**
     * pageNo starts at 1. totalPages is 0 until the first reply, so loadMore requests nothing
     * before then.
     */
    private int pageNo = 1, totalPages = 0;
    /**
     * Marks that the next successful list reply must replace dataList instead of adding to it.
     */
    private boolean isRefreshing = false;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                // Stops the refresh indicator, attaches the empty view and redraws the adapter
                // from dataList.
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                // Sent by the adapter; obj must be the event id as a String.
                case 2:
                    enroll((String) message.obj);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });

    /**
     * 点击报名
     * @param id
     */
    private void enroll(String id) {
        // An empty id is ignored. A user who isn't logged in is sent to login, and no request is
        // made.
        if (!TextUtils.isEmpty(id)) {
            if(!CommonUtils.isLoggedIn(this)){
                openActivity(LoginActivity.class);
            } else {
                showProgressDialog("正在报名···");
                Map<String, String> params = new HashMap<>();
                params.put("token", AppPreferences.getInstance(this).getToken());
                params.put("ss_id", id);
                // The progress dialog is closed in result(QcssEnterEvent) or in errorResult.
                requestManager.request(RequestData.DataEnum.QcssEnter, 0, params);
            }
        }
    }

    /**
     * 请求列表
     */
    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("p", pageNo + "");
        // Filtered by the city saved in AppPreferences.
        params.put("city_id", AppPreferences.getInstance(this).getCityId());
        requestManager.request(RequestData.DataEnum.QcssList, 0, params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        adapter = new QcssAdapter(this, dataList, handler);
        listView.setAdapter(adapter);
        // Shows the refreshing state on open; requestList is not called directly here.
        listView.setRefreshing(true);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);

        titleText.setText("全城赛事");
        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcss;
    }

    @Override
    public void loadRefresh() {
        // Resets to page 1 and flags a replace, so the reply clears the old rows.
        pageNo = 1;
        isRefreshing = true;
        requestList();
    }

    @Override
    public void loadMore() {
        pageNo++;
        // Past the last page the increment is undone and only the spinner stops. With totalPages 3
        // and pageNo 3, pageNo goes to 4, fails the test and returns to 3.
        if (pageNo <= totalPages) {
            requestList();
        } else {
            pageNo--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
        // Clearing the flag keeps a failed refresh from making a later page reply wipe the list.
        isRefreshing = false;
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssListEvent event) {
        // Status 1 means success: a pending refresh clears dataList first, then the page's rows
        // are appended and totalPages is updated.
        if (event.getStatus() == 1) {
            if (event != null) {
                if (isRefreshing) {
                    isRefreshing = false;
                    dataList.clear();
                }
                totalPages = event.getCount_page();
                dataList.addAll(event.getData());
            }
        } else {
            isRefreshing = false;
            ToastUtils.show(this, event.getInfo());
        }
        // Sent on both paths so the spinner always stops.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssEnterEvent event) {
        // Closes the dialog that enroll opened and shows the server message, whether the sign-up
        // succeeded or not.
        dismissProgressDialog();
        if (event!=null){
            ToastUtils.show(this,event.getInfo());
        }
    }
}

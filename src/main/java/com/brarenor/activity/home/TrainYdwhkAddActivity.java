/*
 * Lists items for a student in pages and lets the user publish one of them. Pages come from
 * requestItems and arrive in the TrainClassYdwhkAddListEvent handler, which fills the shared items
 * list; message 7 then ends the refresh and redraws. The adapter receives the handler. A message 2
 * with an index in arg1 selects an item and calls publishSelectedItem. The publish reply marks
 * that item and sets hasPublished, which makes the back button return RESULT_OK. The loadingMore
 * flag lets failures undo a page advance.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.TrainYdwhkAddAdapter;
import com.brarenor.bean.TrainYdwhkBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainClassYdwhkAddEvent;
import com.brarenor.event.TrainClassYdwhkAddListEvent;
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

public class TrainYdwhkAddActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleText;
    private PullToRefreshListView listView;
    private TextView emptyView;

    private TrainYdwhkAddAdapter adapter;
    private List<TrainYdwhkBean> items;

    private int currentPage = 1;
    private int totalPages = 0;
    private boolean refreshing = false;
    /**
     * Set after any successful publish; the back button then calls setResult(RESULT_OK) so the
     * caller can tell that something changed.
     */
    private boolean hasPublished = false;
    /**
     * True only while a load-more request is outstanding, so that a failure knows to undo the page
     * increment.
     */
    private boolean loadingMore = false;

    /**
     * Index into items of the item being published. It is -1 until a message 2 arrives and is read
     * again by the publish reply.
     */
    private int selectedIndex = -1;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                // Message 2 carries a row position in arg1, and it becomes selectedIndex before
                // publishSelectedItem reads it.
                case 2:
                    selectedIndex = msg.arg1;
                    publishSelectedItem();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        // The handler is handed to the adapter, which gives rows a way to send message 2 back to
        // this activity.
        adapter = new TrainYdwhkAddAdapter(this, items, handler);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                if (hasPublished) {
                    setResult(RESULT_OK);
                }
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
        // Example: a load-more moved currentPage from 2 to 3; on failure it goes back to 2, so the
        // next pull asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            currentPage--;
        }
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_ydwhk_add;
    }

    @Override
    public void loadMore() {
        currentPage++;
        if (currentPage <= totalPages) {
            loadingMore = true;
            requestItems();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        currentPage = 1;
        // Cleared so that a failing refresh never steps currentPage below 1.
        loadingMore = false;
        refreshing = true;
        requestItems();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);

        titleText.setText("运动文化课");

        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.getRefreshableView().setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    /**
     * 请求数据
     */
    private void requestItems() {
        Map<String, String> param = new HashMap<>();
        param.put("student_id", getIntent().getExtras().getString("student_id", ""));
        param.put("token", AppPreferences.getInstance(this).getToken());
        param.put("p", "" + currentPage);
        requestManager.request(RequestData.DataEnum.TrainClassYdwhkAddList, 0, param);
    }

    /**
     * 请求发布
     */
    private void publishSelectedItem() {
        // An item with an empty id is ignored. Without a login, the login screen opens instead and
        // nothing is sent.
        if (!TextUtils.isEmpty(items.get(selectedIndex).getId())) {
            if (CommonUtils.isLoggedIn(this)) {
                showProgressDialog("正在发布···");
                Map<String, String> param = new HashMap<>();
                param.put("token", AppPreferences.getInstance(this).getToken());
                param.put("w_id", items.get(selectedIndex).getId());
                param.put("student_id", getIntent().getExtras().getString("student_id", ""));
                // Request code 1 is used for publish and 0 for the list.
                requestManager.request(RequestData.DataEnum.TrainClassYdwhkAdd, 1, param);
            } else {
                openActivity(LoginActivity.class);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassYdwhkAddEvent event) {
        dismissProgressDialog();
        if (event != null) {
            ToastUtils.show(this, event.getInfo());
            if (event.getStatus() == 1) {
                // Marks the row at selectedIndex as published locally, without reloading the page.
                items.get(selectedIndex).setStatus(1);
                adapter.notifyDataSetChanged();
                hasPublished = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassYdwhkAddListEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    items.clear();
                }
                totalPages = event.getCount_page();
                items.addAll(event.getData());
            }
        } else {
            // Only a rejected load-more rolls the page back; a rejected refresh stays at page 1.
            if (loadingMore) {
                currentPage--;
            }
            ToastUtils.show(this, event.getInfo());
        }
        // Reset in every case, and message 7 is sent whether the reply succeeded or not.
        loadingMore = false;
        handler.sendEmptyMessage(7);
    }
}

/*
 * Lists the current user's classes in a paged pull-to-refresh grid and opens a class screen when
 * an item is tapped. initData shows a progress dialog and asks for page 1 at once; after that,
 * pulls call loadRefresh or loadMore, which send the page, the city id, the token and the show_my
 * flag. Each TrainAllClassEvent replaces or extends the list and then sends message 7, which ends
 * the refresh and redraws the grid. Message 2 carries the tapped position in arg1.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.CompanyAdapter2;
import com.brarenor.bean.CompanyBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainAllClassEvent;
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

public class TrainClassMyActivity extends BaseActivity implements IPullToRefresh {
    private TextView titleView;
    private PullToRefreshGridView gridView;
    private TextView emptyView;
    private List<CompanyBean> dataList;
    private CompanyAdapter2 adapter;
    private int pageNum = 1;
    /**
     * Comes from the last successful result and is zero before one arrives, so load-more stops
     * until then.
     */
    private int totalPages = 0;
    private boolean refreshing = false;
    /**
     * A single Bundle is reused for every tap, and its student_id and title are overwritten each
     * time.
     */
    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_class_my;
    }

    @Override
    protected void initViews() {
        gridView = (PullToRefreshGridView) findViewById(R.id.listview_refresh_gridview);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        titleView = (TextView) findViewById(R.id.base_title_text);
        PullToRefreshHelper.setupGridRefresh(gridView, this);
        titleView.setText(getResources().getString(R.string.model_my_train));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        adapter = new CompanyAdapter2(this, dataList, handler, 3);
        gridView.setAdapter(adapter);
        // Unlike the list fragments, this screen requests the first page directly, with the
        // progress dialog covering the wait.
        showProgressDialog("");
        requestList();
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TrainClassMyActivity.this);
                break;
            default:
                break;

        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        refreshing = false;
        dismissProgressDialog();
        // Ends the spinner; pageNum stays as loadMore left it.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        pageNum++;
        // Example: pageNum 1 with totalPages 1 becomes 2, which is too far, so it goes back to 1
        // and message 7 ends the load-more.
        if (pageNum <= totalPages) {
            requestList();
        } else {
            pageNum--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        pageNum = 1;
        refreshing = true;
        requestList();
    }

    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("p", "" + pageNum);
        params.put("city_id", AppPreferences.getInstance(TrainClassMyActivity.this).getCityId());
        params.put("token", AppPreferences.getInstance(TrainClassMyActivity.this).getToken());
        // Limits the shared class list request to the user's own classes.
        params.put("show_my", "1");
        requestManager.request(RequestData.DataEnum.TrainAllClass, 0, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainAllClassEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            if (refreshing) {
                refreshing = false;
                // On a refresh the old rows are replaced with page 1.
                dataList.clear();
            }
            dataList.addAll(event.getData());
            totalPages = event.getCount_page();
        } else {
            refreshing = false;
            ToastUtils.show(TrainClassMyActivity.this, event.getInfo());
        }
        // Sent in both branches, so the grid's spinner always stops.
        handler.sendEmptyMessage(7);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 2:
                    if (extras == null){
                        extras = new Bundle();
                    }
                    // The tapped item's id is passed on under the key student_id, with its cname
                    // as the title.
                    extras.putString("student_id",dataList.get(msg.arg1).getId());
                    extras.putString("title",dataList.get(msg.arg1).getCname());
                    openActivity(extras, TrainClassActivity.class);
                    break;
                case 7:
                    gridView.onRefreshComplete();
                    gridView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}

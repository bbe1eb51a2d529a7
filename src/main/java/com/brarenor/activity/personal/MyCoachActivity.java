/*
 * Lists the user's coaches page by page in a pull-to-refresh list. loadRefresh and loadMore set
 * the page and send a request with the stored token. The MyCoachListEvent answer, delivered on the
 * main thread, clears the rows on a refresh or appends them on a load-more, and message 7 then
 * ends the pull state and redraws. Errors also post message 7, so the pull indicator does not stay
 * on.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.CoachAdapter;
import com.brarenor.bean.CoachBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCoachListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的教练
 */
public class MyCoachActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleText, emptyView;
    private PullToRefreshListView coachListView;

    private List<CoachBean> coachList;
    private CoachAdapter coachAdapter;

    /** 上拉请求教练列表参数 */
    private int page = 1, totalPage = 0;
    /**
     * Set by loadRefresh and cleared by loadMore or by the first successful answer. While it is
     * true, the answer replaces the rows instead of appending to them.
     */
    private boolean isRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coach;
    }

    /**
     * Only message 7 is handled: it completes the refresh gesture, attaches the empty view and
     * redraws the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    coachListView.onRefreshComplete();
                    coachListView.setEmptyView(emptyView);
                    coachAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /** 请求教练列表 */
    private void requestCoachList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppPreferences.getInstance(this).getToken());
        // This is the page number being asked for; callers set it before calling.
        params.put("p", page + "");
        requestManager.request(RequestData.DataEnum.MyCoachList, 0, params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        coachList = new ArrayList<>();
        coachAdapter = new CoachAdapter(this, coachList);
        coachListView.setAdapter(coachAdapter);
        coachListView.setRefreshing(true);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back://返回
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(final ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // Ends the pull state after a failed request; the rows are left as they are.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        coachListView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        titleText.setText(getResources().getString(R.string.my_coach));
        PullToRefreshHelper.setupListRefresh(coachListView, this);
        ((ListView)coachListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this,R.color.main_bg));
        ((ListView)coachListView.getRefreshableView()).setDividerHeight(
                getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    public void loadMore() {
        isRefreshing = false;
        // Unlike a refresh, page stays raised while the request is in flight, and it is lowered
        // again only when it passes totalPage. With totalPage 2 and page 2, page becomes 3, falls
        // back to 2, and only message 7 is sent.
        page++;
        if (page <= totalPage) {
            requestCoachList();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        page = 1;
        isRefreshing = true;
        // The rows stay until the answer arrives, so a failed refresh leaves the old list on
        // screen.
        requestCoachList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final MyCoachListEvent event) {
        if (1 == event.getStatus()) {
            if (isRefreshing) {
                isRefreshing = false;
                coachList.clear();
            }
            coachList.addAll(event.getData());
            // Each answer sets the bound for the next loadMore. Before the first success it is 0,
            // so any pull-up is turned back.
            totalPage = event.getCount_page();
        } else {
            ToastUtils.show(this,event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter listens on the bus from its creation; it goes with this screen.
        if (coachAdapter != null) {
            EventBus.getDefault().unregister(coachAdapter);
        }
    }
}

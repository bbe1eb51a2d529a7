/*
 * Shows one member's circle posts, chosen by the "uid" intent extra, in a pull-to-refresh list,
 * and lets the viewer like posts and follow the member. Pull-down and pull-up go through
 * loadRefresh and loadMore into requestCircleList. The CirclePersonalListEvent reply fills
 * circleList, which CircleAdapter also holds, and every load path ends by sending message 7 so the
 * handler stops the spinner and redraws. A like starts as message 2, queues its row in zanList and
 * is settled in order by CircleZanEvent. The title-bar button sends a follow request unless the
 * viewer is logged out or is the member.
 */
package com.brarenor.activity.found;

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
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.CircleAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.CircleBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CircleAttentionEvent;
import com.brarenor.event.CirclePersonalListEvent;
import com.brarenor.event.CircleZanEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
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
 * 圈子个人信息页面
 */

public class CirclePersonalActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleView;
    private TextView rightTitleView;
    private TextView emptyView;
    private PullToRefreshListView listView;

    /**
     * Held by CircleAdapter as well, so it is cleared and appended in place rather than replaced.
     */
    private List<CircleBean> circleList;
    private CircleAdapter adapter;
    /**
     * Last page merged into circleList; pageCount is the total reported by the server and is 0
     * until the first reply.
     */
    private int page = 1;
    private int pageCount = 0;
    /**
     * True while a page-1 reload is in flight; it makes the list reply replace rows instead of
     * appending them and leave page unchanged.
     */
    private boolean refreshing = false;

    private int zanPosition = -1;
    /**
     * First-in-first-out queue of rows awaiting a like reply: each tap appends one and each
     * CircleZanEvent takes the oldest.
     */
    private List<CircleBean> zanList = new ArrayList<>();

    /**
     * CircleAdapter receives this handler; message 2 carries the tapped row index in arg1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: //赞
                    // The tapped row is queued until its like reply arrives, so
                    // result(CircleZanEvent) updates that row even if the list has changed.
                    zanPosition = msg.arg1;
                    zanList.add(circleList.get(zanPosition));
                    requestZan();
                    break;

                case 7: //刷新
                    // Common end of every load, successful or not, so the spinner always stops;
                    // the empty view is attached only here so it cannot show before the first load
                    // finishes.
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_personal;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        rightTitleView = (TextView) findViewById(R.id.base_title_text2);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

        titleView.setText(getResources().getString(R.string.member_circle));
        rightTitleView.setText(getResources().getString(R.string.attention));
        rightTitleView.setVisibility(View.VISIBLE);

        // A "gone" extra hides the follow button whatever its value.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("gone")) {
            rightTitleView.setVisibility(View.GONE);
        }

        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        circleList = new ArrayList<>();
        adapter = new CircleAdapter(this, circleList, handler);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;

            case R.id.base_title_text2:
                requestAttention();
                break;
        }
    }

    /**
     * 圈子个人信息列表请求
     */
    private void requestCircleList() {
        Map<String, String> map = new HashMap<>();
        map.put("p", page + "");
        // Requires the intent to carry extras; a missing uid is sent as an empty string.
        map.put("uid", getIntent().getExtras().getString("uid", ""));
        requestManager.request(RequestData.DataEnum.CirclePersonalList, 0, map);
    }

    /**
     * 圈子赞
     */
    private void requestZan() {
        Map<String, String> map = new HashMap<>();
        // Reads the row at zanPosition, which message 2 set just before; this request goes through
        // userManager as a RequestEvent, not through requestManager.
        map.put("id", circleList.get(zanPosition).getId());
        map.put("token", AppPreferences.getInstance(this).getToken());
        RequestEvent event = new RequestEvent();
        event.setDataEnum(RequestData.DataEnum.CircleZan);
        event.setMethod(0);
        event.setMap(map);
        userManager.request(event);
    }

    /**
     * 关注请求
     */
    private void requestAttention() {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);

        } else {
            AccountBean bean = AccountDao.getInstance().query();
            // A viewer whose stored uid equals the page's uid gets a toast and no request is sent.
            if (bean != null && bean.getUid().equals(getIntent().getExtras().getString("uid", ""))) {
                ToastUtils.show(this, "亲，不能关注自己");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("gz_uid", getIntent().getExtras().getString("uid", ""));
                map.put("token", AppPreferences.getInstance(this).getToken());
                requestManager.request(RequestData.DataEnum.CircleAttention, 0, map);
            }
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // A like that failed gets no reply, so its queued row is dropped.
        zanList.clear();
        // Any failed request, list or like, still stops the spinner and redraws.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        // page is raised only to test it against pageCount and then restored, so it stays the last
        // loaded page until result(CirclePersonalListEvent) raises it on success. E.g. page 2 of 3
        // requests page 3 and page returns to 2 until the reply; page 2 of 2 sends nothing and
        // only stops the spinner.
        refreshing = false;
        page++;
        if (page <= pageCount) {
            requestCircleList();
            page--;

        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // Restarts from page 1; the reply then clears the list instead of advancing page.
        page = 1;
        refreshing = true;
        requestCircleList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CirclePersonalListEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    circleList.clear();
                } else {
                    // The appended page is confirmed here, so page now matches what loadMore
                    // requested.
                    page++;
                }
                // The total is refreshed on every successful reply, so loadMore checks against the
                // latest count.
                pageCount = event.getCount_page();
                circleList.addAll(event.getData());
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleZanEvent event) {
        // Taken before the status check so a failed like also leaves the queue and later replies
        // stay matched to their rows.
        CircleBean zanBean = zanList.isEmpty() ? null : zanList.remove(0);
        if (event.getStatus() == 1) {
            if (zanBean != null) {
                // The count is raised locally instead of reloading the list; null means no like is
                // pending.
                zanBean.setZan(zanBean.getZan() + 1);
                adapter.notifyDataSetChanged();
            }
            zanPosition = -1;
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleAttentionEvent event) {
        // The follow outcome is only shown; nothing on this page changes.
        ToastUtils.show(this, event.getInfo());
    }

}

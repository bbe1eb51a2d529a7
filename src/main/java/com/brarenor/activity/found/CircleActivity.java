/*
 * Shows a paged, pull-to-refresh list of circle posts and keeps it in step with events delivered
 * on the main thread. A pull-down refresh goes back to page 1 and sets refreshing, so the next
 * CircleListEvent replaces the rows. A pull-up load moves pageIndex forward only while it stays
 * within the totalPages from the last response. Every list response and every error sends message
 * 7 to the handler, which ends the refresh animation, attaches the empty view and redraws. The
 * adapter reports zan taps through the same handler, and zanPosition holds the tapped row until
 * CircleZanEvent comes back.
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
import com.brarenor.adapter.CircleAdapter;
import com.brarenor.bean.CircleBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CircleDeleteSuccessEvent;
import com.brarenor.event.CircleListEvent;
import com.brarenor.event.CircleReleaseSuccessEvent;
import com.brarenor.event.CircleZanEvent;
import com.brarenor.event.CommentAddEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子界面
 */
public class CircleActivity extends BaseActivity implements IPullToRefresh
{

    private TextView titleText, titleRightText, emptyView;
    private PullToRefreshListView listView;
    private List<CircleBean> circleList;
    private CircleAdapter adapter;
    /**
     * pageIndex is the 1-based last page loaded, and totalPages stays 0 until the first response;
     * zanPosition is -1 when no zan request is waiting for its result.
     */
    private int pageIndex = 1, totalPages = 0, zanPosition = -1;

    /**
     * Set only by loadRefresh, it tells the next list result to clear the old rows before
     * appending, then is reset there.
     */
    private boolean refreshing = false;

    /**
     * The reply comes back as a CircleListEvent, handled by result(CircleListEvent).
     */
    private void requestCircleList()
    {
        Map<String, String> map = new HashMap<>();
        map.put("p", pageIndex + "");
        requestManager.request(RequestData.DataEnum.CircleList, 0, map);
    }

    /**
     * zanPosition must already hold a valid row index, as handler case 2 sets it just before
     * calling here.
     */
    private void requestZan()
    {
        Map<String, String> map = new HashMap<>();
        map.put("id", circleList.get(zanPosition).getId());
        map.put("token", AppPreferences.getInstance(this).getToken());

        RequestEvent event = new RequestEvent();
        event.setDataEnum(RequestData.DataEnum.CircleZan);
        event.setMethod(0);
        event.setMap(map);

        userManager.request(event);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_circle;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        circleList = new ArrayList<>();
        adapter = new CircleAdapter(this, circleList, handler);
        listView.setAdapter(adapter);
        // Shows the refresh indicator while the list is still empty.
        listView.setRefreshing(true);
    }

    @Override
    protected void initViews()
    {
        titleText = (TextView) findViewById(R.id.base_title_text);
        titleRightText = (TextView) findViewById(R.id.base_title_text2);
        emptyView = (TextView) findViewById(R.id.listview_empty);

        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

        // set top title
        titleText.setText(getResources().getString(R.string.member_circle));
        titleRightText.setText(getResources().getString(R.string.circle_release));
        titleRightText.setVisibility(View.VISIBLE);

        // set refresh
        PullToRefreshHelper.setupListRefresh(listView, this);

        // set divider
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    public void btnClik(View view)
    {
        switch (view.getId())
        {
            case R.id.base_title_back:
                removeActivity(this);
                break;

            case R.id.base_title_text2:
                openActivity(CircleReleaseActivity.class);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event)
    {
        super.errorResult(event);
        // Ends the refresh animation on a failed request so the list does not stay in its loading
        // state.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore()
    {
        refreshing = false;
        // With totalPages 3 and pageIndex 3, this gives 4, the check fails and the else branch
        // restores 3, so a later pull-up tries the same next page again.
        pageIndex = pageIndex + 1;

        if (pageIndex <= totalPages)
        {
            requestCircleList();
        }
        else
        {
            // no more pages: step back and finish the refresh
            pageIndex = pageIndex - 1;
            // Nothing is requested here, so this message alone stops the pull-up animation.
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh()
    {
        // loadMore clears the refreshing flag, so a page reply still in flight from a pull-up just
        // appends.
        pageIndex = 1;
        refreshing = true;
        requestCircleList();
    }

    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // refresh finished
                case 7:
                    // Case 7 is the shared end point for list results, errors and the
                    // no-more-pages case.
                    listView.onRefreshComplete();
                    // set listview empty view
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;

                // zan clicked in the adapter, arg1 is the item position
                case 2:
                    // arg1 is the adapter row index and is kept so the result handler can update
                    // that row.
                    zanPosition = msg.arg1;
                    requestZan();
                    break;

            }
            return true;
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleDeleteSuccessEvent event)
    {
        if (circleList != null)
        {
            int pos = -1;
            // Linear search by id; only the first match is taken, and if there is no match the
            // list is left unchanged.
            for (int i = 0; i < circleList.size(); i++)
            {
                if (circleList.get(i).getId().equals(event.getId()))
                {
                    pos = i;
                    break;
                }
            }

            if (pos > -1)
            {
                circleList.remove(circleList.get(pos));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleListEvent event)
    {
        if (event.getStatus() == 1)
        {
            if (event != null)
            {
                if (refreshing)
                {
                    refreshing = false;
                    // Clearing only on refresh lets load-more pages append after the rows already
                    // shown.
                    circleList.clear();
                }

                // totalPages is overwritten by every successful page response and bounds the next
                // loadMore.
                totalPages = event.getCount_page();
                circleList.addAll(event.getData());

            }
        }
        else
        {
            ToastUtils.showToast(this, event.getInfo());
        }

        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleReleaseSuccessEvent event)
    {
        // A newly released post reloads the list from page 1 so it appears.
        loadRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleZanEvent event)
    {
        if (event.getStatus() == 1)
        {
            if (zanPosition != -1)
            {
                // The count is raised by one locally instead of reloading the page, and
                // zanPosition is reset so a second result cannot raise the same row again.
                circleList.get(zanPosition).setZan(circleList.get(zanPosition).getZan() + 1);
                zanPosition = -1;

                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            ToastUtils.showToast(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CommentAddEvent event)
    {
        if (event != null)
        {
            // The event's position indexes circleList directly, so it must match the adapter's row
            // order at the time the comment was added.
            circleList.get(event.getPosition()).setPlnum(circleList.get(event.getPosition()).getPlnum() + 1);
            adapter.notifyDataSetChanged();
        }
    }
}

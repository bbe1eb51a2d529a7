/*
 * Shows the public circle feed in a pull-to-refresh list with paging and likes, plus a button that
 * opens CircleReleaseActivity. Loads go from loadRefresh or loadMore into requestCircleList, and
 * result(CircleListEvent) writes into circleList, which CircleAdapter also holds; every outcome
 * sends message 7 to stop the spinner and redraw. Events from other screens keep the list current:
 * a new post triggers a full reload, a deleted post is removed by id, and an added comment raises
 * the count on the row at the event's position.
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
import com.brarenor.BaseFragment;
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
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.EmojiManager;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子列表
 */
public class FoundFragment extends BaseFragment implements IPullToRefresh {

    private TextView emptyView;
    private PullToRefreshListView listView;

    private List<CircleBean> circleList;
    private CircleAdapter adapter;
    private int page = 1;
    private int pageCount = 0;
    private boolean refreshing = false;
    /**
     * Only one like is tracked: a second tap before the reply overwrites which row will be
     * updated.
     */
    private int zanPosition = -1;
    /**
     * CircleAdapter receives this handler; message 2 carries the liked row index in arg1.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2://赞
                    zanPosition = msg.arg1;
                    requestZan();
                    break;

                case 7: //刷新列表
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
        return R.layout.fragment_circle;
    }

    @Override
    public void initViews(View v) {
        // Receives clicks from the layout; only the release button is handled.
        switch (v.getId()) {
            case R.id.fragment_circle_release: //跳转发布圈子
                openActivity(CircleReleaseActivity.class);
                break;
        }
    }

   @Override
    protected void initWidgets(View mainViews, Bundle savedInstanceState) {
        emptyView = (TextView) mainViews.findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) mainViews.findViewById(R.id.listview_refresh_listview);

        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getActivity(), R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        circleList = new ArrayList<>();
        adapter = new CircleAdapter((BaseActivity) getActivity(), circleList, handler);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);

        // Emoji loading runs on the shared executor so it does not block the first list load.
        RequestData.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().loadEmojis(getContext());
            }
        });
    }

    /**
     * 圈子列表请求
     */
    private void requestCircleList() {
        Map<String, String> map = new HashMap<>();
        map.put("p", page + "");
        requestManager.request(RequestData.DataEnum.CircleList, 0, map);
    }

    /**
     * 圈子赞
     */
    private void requestZan() {
        Map<String, String> map = new HashMap<>();
        map.put("id", circleList.get(zanPosition).getId());
        map.put("token", AppPreferences.getInstance(getActivity()).getToken());
        requestManager.request(RequestData.DataEnum.CircleZan, 0, map);
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // A failed request clears the reload flag so a later page is not mistaken for a reload.
        refreshing = false;
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        // page stays raised while the request is out, and the reply does not change it. E.g. page
        // 1 of 3 requests page 2; at page 3 of 3 it drops back to 3 and only the spinner stops.
        page++;
        if (page <= pageCount) {
            requestCircleList();

        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        page = 1;
        refreshing = true;
        requestCircleList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleDeleteSuccessEvent event) {
        if (circleList != null) {
            int remove = -1;
            // Removes only the first post with the deleted id; an unknown id changes nothing.
            for (int i = 0; i < circleList.size(); i++) {
                if (circleList.get(i).getId().equals(event.getId())) {
                    remove = i;
                    break;
                }
            }
            if (remove > -1) {
                circleList.remove(circleList.get(remove));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleListEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                // The old rows are cleared only once new data has arrived, so the list is not
                // blank during a reload.
                if (refreshing) {
                    refreshing = false;
                    circleList.clear();
                }
                pageCount = event.getCount_page();
                circleList.addAll(event.getData());
            }
        } else {
            refreshing = false;
            ToastUtils.show(getActivity(), event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleReleaseSuccessEvent event) {
        // A post published from CircleReleaseActivity reloads the feed from page 1.
        loadRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleZanEvent event) {
        if (event.getStatus() == 1) {
            // -1 means no like is pending; it is reset after each successful reply.
            if (zanPosition != -1) {
                circleList.get(zanPosition).setZan(circleList.get(zanPosition).getZan() + 1);
                adapter.notifyDataSetChanged();
            }
            zanPosition = -1;
        }
        // The server message is shown for success and failure alike.
        ToastUtils.show(getActivity(), event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CommentAddEvent event) {
        if (event != null) {
            // The event's position indexes circleList directly, so it must have been taken from
            // this list.
            circleList.get(event.getPosition()).setPlnum(circleList.get(event.getPosition()).getPlnum() + 1);
            adapter.notifyDataSetChanged();
        }
    }
}

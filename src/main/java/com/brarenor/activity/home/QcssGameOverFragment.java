/*
 * Lists the finished matches (is_over 1) of the event whose id is in the fragment arguments, paged
 * with pull-to-refresh, and lets the user open a team page. loadRefresh and loadMore set page,
 * requestOverList sends it, and the QcssOderOverListEvent reply replaces or extends orders. Every
 * outcome ends with message 7 to listHandler, which stops the spinner and redraws. onLoadFailed is
 * the rollback shared by the error callback and a reply whose status is not 1. Message 2 from the
 * adapter opens TeamInfoActivity for the id it carries.
 */
package com.brarenor.activity.home;

import android.content.Intent;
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
import com.brarenor.activity.book.TeamInfoActivity;
import com.brarenor.adapter.GameOverAdapter;
import com.brarenor.bean.QcssOrderBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QcssOderOverListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QcssGameOverFragment extends BaseFragment implements IPullToRefresh {
    private PullToRefreshListView refreshListView;
    private TextView emptyView;

    private GameOverAdapter adapter;
    private List<QcssOrderBean> orders;
    /**
     * page is the page asked for last and loadedPage the last that succeeded; totalPages stays 0
     * until a reply succeeds, so loadMore sends nothing before then.
     */
    private int page = 1;
    private int loadedPage = 1;
    private int totalPages = 0;
    /**
     * True from loadRefresh until its reply, so result clears the old rows only when the refreshed
     * page arrives.
     */
    private boolean isRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qcss_game_book_list;
    }

    @Override
    protected void initWidgets(View rootView, Bundle savedInstanceState) {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) rootView.findViewById(R.id.listview_empty);
        PullToRefreshHelper.setupListRefresh(refreshListView, this);
        ((ListView) refreshListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getContext(), R.color.white));
        ((ListView) refreshListView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height_1));
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void errorResult(ErrorEvent event) {
        // 出错结果处理
        super.errorResult(event);
        onLoadFailed();

        //刷新列表
        listHandler.sendEmptyMessage(7);
    }

    /**
     * Ends any refresh without touching the rows and puts page back to the last page that loaded.
     * A failed loadMore from page 2 to 3 leaves page at 2.
     */
    private void onLoadFailed() {
        isRefreshing = false;
        page = loadedPage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        orders = new ArrayList<>();
        // The adapter shares the orders list, so changes to orders appear after
        // notifyDataSetChanged, and listHandler lets it post row clicks.
        adapter = new GameOverAdapter((BaseActivity) getActivity(), orders, listHandler);

        refreshListView.setAdapter(adapter);
        refreshListView.setRefreshing(true);
    }

    @Override
    public void loadMore() {//加载更多
        page++;
        if (page <= totalPages) {//加载更多•
            requestOverList();
        } else {//没有更多了
            page--;
            //刷新列表
            listHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {//刷新
        // Restarts at page 1; the old rows stay until the reply succeeds.
        page = 1;
        isRefreshing = true;
        requestOverList();
    }

    /**
     * Same request shape as the open-match list but with is_over 1 and the QcssPKListOver type;
     * ss_id falls back to "0" when the arguments lack id.
     */
    private void requestOverList() {
        Map<String, String> params = new HashMap<>();
        params.put("p", page + "");
        params.put("ss_id", getArguments().getString("id", "0"));
        params.put("is_over", "1");
        requestManager.request(RequestData.DataEnum.QcssPKListOver, 0, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssOderOverListEvent event) {
        if (event.getStatus() == 1) {
            // Old rows are dropped only when the refreshed page succeeds. On failure they stay and
            // isRefreshing is cleared and page returns to the last page loaded.
            if (isRefreshing) {
                isRefreshing = false;
                orders.clear();
            }
            totalPages = event.getCount_page();
            // Records the page that succeeded so onLoadFailed rolls back to it.
            loadedPage = page;

            orders.addAll(event.getData());
        } else {
            onLoadFailed();
            ToastUtils.show(getActivity(), event.getInfo());
        }
        //刷新列表
        listHandler.sendEmptyMessage(7);
    }

    /**
     * Message 2 opens TeamInfoActivity with the id in obj. Message 7 ends the refresh, attaches
     * the empty view and redraws the rows.
     */
    private Handler listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Intent intent = new Intent(getContext(), TeamInfoActivity.class);
                    intent.putExtra("id", msg.obj.toString());
                    startIntent(intent);
                    break;
                case 7:
                    refreshListView.onRefreshComplete();

                    refreshListView.setEmptyView(emptyView);

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
}

/*
 * Shows a paged, pull-to-refresh list of sort entries for the id passed in the fragment arguments.
 * Pull-down and load-more set pageIndex and call requestScoreList. The answer arrives either as a
 * QcssGameSortEvent in result, on the main thread, or as an ErrorEvent in errorResult. Both paths
 * post message 7 to the handler, which ends the refresh and redraws the adapter over the shared
 * sortList. pageIndex is the page being asked for and loadedPage is the last page that arrived, so
 * a failure can roll pageIndex back.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.book.TeamInfoActivity;
import com.brarenor.adapter.GameScoreSortAdapter;
import com.brarenor.bean.QcssSortBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QcssGameSortEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QcssGameScoreSortFragment extends BaseFragment implements IPullToRefresh {
    private PullToRefreshListView refreshListView;
    private GameScoreSortAdapter adapter;
    private TextView emptyView;
    private List<QcssSortBean> sortList;
    private int pageIndex = 1;
    /**
     * Last page whose rows made it into sortList; every failure resets pageIndex to this value.
     */
    private int loadedPage = 1;
    /**
     * Page count from the last successful result; it stays 0 until then, so loadMore sends no
     * request before the first page has arrived.
     */
    private int totalPages = 0;
    private boolean isRefreshing = false;
    private TextView pingTextView;
    private TextView jinshiTextView;

    /**
     * The adapter receives this handler in initData; returning true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // Message 2 carries the team id in obj; its string form becomes the "id" extra
                    // for TeamInfoActivity.
                    Intent teamIntent = new Intent(getContext(), TeamInfoActivity.class);
                    teamIntent.putExtra("id", msg.obj.toString());
                    startIntent(teamIntent);
                    break;
                }
                case 7:
                    // Message 7 is posted after every success, failure or refused load-more, so
                    // the refresh spinner always stops.
                    refreshListView.onRefreshComplete();
                    refreshListView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qcss_game_score_sort_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sortList = new ArrayList<>();
        // The adapter holds this same list instance, so result only has to change sortList and
        // notify the adapter.
        adapter = new GameScoreSortAdapter((BaseActivity) getActivity(), sortList, handler);
        // Relies on refreshListView having been found in initWidgets before this runs.
        refreshListView.setAdapter(adapter);
        refreshListView.setRefreshing(true);
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        refreshListView = view.findViewById(R.id.listview_refresh_listview);
        emptyView = view.findViewById(R.id.listview_empty);
        pingTextView = view.findViewById(R.id.qcss_game_score_sort_list_ping);
        jinshiTextView = view.findViewById(R.id.qcss_game_score_sort_list_jinshi);
        PullToRefreshHelper.setupListRefresh(refreshListView, this);
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        isRefreshing = false;
        pageIndex = loadedPage;
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        // Example: with totalPages 3 and pageIndex 3, the index becomes 4, which is past the end,
        // so it drops back to 3 and only the spinner is stopped.
        pageIndex ++;
        if (pageIndex <= totalPages) {
            requestScoreList();
        } else {
            pageIndex --;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        pageIndex = 1;
        // The next successful result replaces the list instead of appending. A failed response
        // clears the flag.
        isRefreshing = true;
        requestScoreList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssGameSortEvent event) {
        if (event.getStatus() == 1) {
            if (isRefreshing) {
                isRefreshing = false;
                // The old rows are cleared only once new data is in, so a failed refresh leaves
                // the previous list on screen.
                sortList.clear();
            }
            totalPages = event.getCount_page();
            // Records the page just appended, so a later failure rolls back no further than this.
            loadedPage = pageIndex;
            sortList.addAll(event.getData());
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
            isRefreshing = false;
            // Example: asking for page 2 fails while loadedPage is 1, so pageIndex returns to 1
            // and the next loadMore asks for page 2 again.
            pageIndex = loadedPage;
        }
        handler.sendEmptyMessage(7);
    }

    private void requestScoreList() {
        Map<String, String> params = new HashMap<>();
        // Needs non-null fragment arguments; a missing "id" key sends "0".
        params.put("ss_id", getArguments().getString("id", "0"));
        params.put("p", "" + pageIndex);
        requestManager.request(RequestData.DataEnum.QcssGameSort, 0, params);
    }

}

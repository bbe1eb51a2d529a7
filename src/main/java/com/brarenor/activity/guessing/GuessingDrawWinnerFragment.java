/*
 * Lists drawn-winner matches page by page in a pull-to-refresh list, with no other user actions.
 * Requests go to dataManager with only a page number. A GuessingDrawWinnerEvent reply replaces the
 * list when it follows a refresh and is appended otherwise. Handler message 7 ends every load
 * path: a reply, an error, or a load-more past totalPages.
 */
package com.brarenor.activity.guessing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.GuessingAdapter3;
import com.brarenor.bean.GuessingBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingDrawWinnerEvent;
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

/**
 * 玩命开奖
 **/
public class GuessingDrawWinnerFragment extends BaseFragment implements IPullToRefresh {

    private TextView emptyView;
    private PullToRefreshListView refreshList;
    private List<GuessingBean> winners;
    private GuessingAdapter3 winnerAdapter;

    private int page = 1;
    /**
     * 0 until the first successful reply, so a load-more before then sends nothing and just ends
     * the refresh.
     */
    private int totalPages = 0;
    private boolean refreshing = false;

    /**
     * Only code 7 is handled: it closes the refresh indicator, attaches the empty view and redraws
     * from winners.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 7://停止刷新
                    refreshList.onRefreshComplete();
                    refreshList.setEmptyView(emptyView);
                    winnerAdapter.notifyDataSetChanged();
                    break;
            }

            return true;
        }
    });

    private void loadWinners() {
        Map<String, String> map = new HashMap<>();
        map.put("p", "" + page);

        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.GuessingDrawWinner);
        // Unlike the comment screens, this request goes through dataManager and is made without a
        // login check.
        dataManager.request(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guessing_drawwinner;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        emptyView = (TextView) view.findViewById(R.id.listview_empty);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.listview_refresh_listview);

        PullToRefreshHelper.setupListRefresh(refreshList, this);

        ((ListView) refreshList.getRefreshableView()).setDivider(ContextCompat.getDrawable(getActivity(), R.color.main_bg));
        ((ListView) refreshList.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        winners = new ArrayList<>();
        winnerAdapter = new GuessingAdapter3(getActivity(), winners);
        refreshList.setAdapter(winnerAdapter);
        // Puts the list in its refreshing state; loadWinners is called only from loadRefresh and
        // loadMore.
        refreshList.setRefreshing(true);
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);

        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        refreshing = false;
        page++;
        // With totalPages 2 and page 2, page goes to 3, fails the check and returns to 2. Repeated
        // pulls at the end therefore never skip a page.
        if (page <= totalPages) {
            loadWinners();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        page = 1;
        // The flag makes the next successful result replace the list instead of appending to it.
        // It stays set after a failed response until a load-more starts.
        refreshing = true;
        loadWinners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GuessingDrawWinnerEvent event) {
        if (1 == event.getStatus()) {
            if (refreshing) {
                refreshing = false;
                winners.clear();
            }

            // The page count is updated on each successful reply, so a total that grows on the
            // server lets later load-mores continue.
            totalPages = event.getCount_page();
            winners.addAll(event.getData());
        } else {
            ToastUtils.showToast(getActivity(), event.getInfo());
        }

        // Sent after success and failure alike, so the refresh indicator always closes after a
        // reply.
        handler.sendEmptyMessage(7);
    }
}

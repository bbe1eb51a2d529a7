/*
 * Pages through a team list requested as MyTeamJoin with type "2" and shows it in a
 * pull-to-refresh list. A pull down calls loadRefresh, which restarts at page 1, and a pull up
 * calls loadMore, which asks for the next page while pages remain. Replies arrive as
 * MyTeamJoinEvent, and every reply, error or exhausted load-more ends with handler message 7,
 * which stops the spinner, attaches the empty view and redraws the list. Tapping a team (message
 * 2) opens MyTeamDescActivity read-only for that team.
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
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.TeamAdapter;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyTeamJoinEvent;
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

public class MyTeamJoinFragment extends BaseFragment implements IPullToRefresh {

    private TextView emptyView;
    private PullToRefreshListView listView;

    /**
     * Pages are 1-based. totalPages comes from the last successful reply and stays 0 until then,
     * so loadMore makes no request before a first page has arrived.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Set by loadRefresh so that the next successful reply replaces the list instead of appending
     * to it.
     */
    private boolean refreshing = false;

    private List<TeamBean> teams;
    private TeamAdapter adapter;

    private Bundle argsBundle;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    openTeamDetail(msg.arg1);
                    break;
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * 球队详情
     */
    private void openTeamDetail(int position) {
        // One Bundle is reused for every tap, and each tap overwrites both keys.
        if (argsBundle == null) {
            argsBundle = new Bundle();
        }
        argsBundle.putSerializable("bean", teams.get(position));
        // Type "2" makes MyTeamDescActivity read-only, and the same value is passed on to its
        // member list.
        argsBundle.putString("type", "2");
        openActivity(argsBundle, MyTeamDescActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_team_join;
    }

    @Override
    public void initViews(View v) {

    }

    @Override
    protected void initWidgets(View v, Bundle savedInstanceState) {
        emptyView = (TextView) v.findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) v.findViewById(R.id.listview_refresh_listview);
        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getActivity(), R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        teams = new ArrayList<>();
        adapter = new TeamAdapter(getActivity(), teams, handler);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
    }

    private void loadTeams() {
        Map<String, String> map = new HashMap<>();
        map.put("p", "" + page);
        map.put("type", "2");
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.MyTeamJoin);
        dataManager.request(event);
        map.clear();
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // A failed request still has to end the pull-to-refresh state, or the spinner would keep
        // running.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        // Example: with page 3 and totalPages 3, page becomes 4, which is more than 3, so it goes
        // back to 3 and only message 7 is sent to close the spinner.
        refreshing = false;
        page += 1;
        if (page <= totalPages) {
            loadTeams();
        } else {
            page -= 1;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // The current list is kept until the new first page arrives, when result clears it.
        page = 1;
        refreshing = true;
        loadTeams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyTeamJoinEvent event) {
        if (1 == event.getStatus()) {
            // Only the first successful reply after a refresh clears the list, so load-more
            // replies append. A failed reply leaves the list as it was; loadMore clears the flag.
            if (refreshing) {
                refreshing = false;
                teams.clear();
            }
            // The page count is refreshed with every successful page, not only the first.
            totalPages = event.getCount_page();
            teams.addAll(event.getData());
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

}

/*
 * Lists teams page by page for the "type" extra and the saved city, with a search box filtering by
 * team name, and lets the user open a team or ask to join it. Pull-down refresh reloads page 1,
 * and pull-up loads the next page while page stays within totalPages. Replies arrive as
 * CityTeamListEvent and fill teamList, which the adapter shows. Message 7 on the Handler ends the
 * refresh animation and redraws the list after every reply, error or skipped load, and the adapter
 * sends message 2 with a row index in arg1 to join that team.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.TeamListAdapter;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamJoinEvent;
import com.brarenor.event.CityTeamListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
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

/**
 * 球队列表
 */
public class TeamJoinActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {
    private TextView titleText, emptyView;
    private PullToRefreshListView listView;
    private EditText searchInput;

    /**
     * page is the last page asked for, starting at 1; totalPages comes from the last list reply
     * and stays 0 before one arrives.
     */
    private int page = 1, totalPages = 0;
    /**
     * True only while a page-1 reload is pending, so the next reply replaces the list instead of
     * appending to it.
     */
    private boolean refreshing = false;
    private TeamListAdapter adapter;
    private List<TeamBean> teamList;

    /**
     * One bundle reused for every row tap; each tap overwrites its "id" and "from".
     */
    private Bundle extras;
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2://球队加入
                    // arg1 is an index into teamList, not a list-view position.
                    joinTeam(teamList.get(msg.arg1).getId());
                    break;
                case 7://球队列表加载
                    // Stops the pull animation, attaches the empty view and redraws; sent after
                    // replies, errors and loads past the last page.
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * 申请加入球队
     */
    private void joinTeam(String id) {
        showProgressDialog("努力申请中···");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestEvent mRequestEvent = new RequestEvent();
        mRequestEvent.setMethod(0);
        mRequestEvent.setMap(map);
        mRequestEvent.setDataEnum(RequestData.DataEnum.CityTeamJoin);
        userManager.request(mRequestEvent);
    }

    //球队列表
    private void loadTeamList() {
        Map<String, String> map = new HashMap<>();
        // All fields go as strings, so page 2 sends p "2"; title is the trimmed search text, empty
        // when nothing is typed.
        map.put("p", page + "");
        map.put("type", getIntent().getExtras().getString("type"));
        map.put("city_id", AppPreferences.getInstance(this).getCityId());
        map.put("area_id", "");
        map.put("title", searchInput.getText().toString().trim());
        // When the "is_compamy" extra is absent, getString returns null and null is put in the
        // map.
        map.put("is_company", getIntent().getExtras().getString("is_compamy"));

        requestManager.request(RequestData.DataEnum.CityTeamList, 0, map);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        teamList = new ArrayList<>();
        adapter = new TeamListAdapter(this, teamList, handler);
        // Uses listView, so initViews must have run before this.
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TeamJoinActivity.this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
        // Also ends the pull animation after a failed load.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_join;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        // Steps forward and rolls back when past the end: with totalPages 3 and page 3, page
        // becomes 4, fails the check and returns to 3; before any reply totalPages is 0, so no
        // request is sent.
        page += 1;
        if (page <= totalPages) {
            loadTeamList();
        } else {
            page -= 1;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // Starts again at page 1 and marks the coming reply to replace, not extend, the list.
        page = 1;
        refreshing = true;
        loadTeamList();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        searchInput = (EditText) findViewById(R.id.search_content);
        titleText.setText("球队列表");
        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.setOnItemClickListener(this);
        searchInput.setHint("输入球队名称");
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search key triggers this; it hides the keyboard and reloads page 1 with
                // the typed name.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索按钮
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    loadRefresh();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (extras == null) extras = new Bundle();
        // Positions here are one ahead of teamList indexes, so position 1 maps to index 0.
        extras.putString("id", teamList.get(position - 1).getId());
        extras.putString("from", "teamJoin");
        openActivity(extras, TeamInfoActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard when leaving, if any view holds focus.
        View focusView = getCurrentFocus();
        if (focusView != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //球队申请加入结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamJoinEvent event) {
        dismissProgressDialog();
        // Only a toast; the list is not reloaded after joining.
        ToastUtils.showToast(TeamJoinActivity.this, event.getInfo());
    }

    //球队列表数据回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamListEvent event) {
        // A failed status only shows the server info; the list and page count stay as they were.
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    teamList.clear();
                }
                // Page count and items come from this reply; on a refresh the old items were
                // cleared just above.
                totalPages = event.getCount_page();
                teamList.addAll(event.getData());
            }
        } else ToastUtils.showToast(TeamJoinActivity.this, event.getInfo());
        // Sent for any status, so the refresh animation always ends.
        handler.sendEmptyMessage(7);
    }
}

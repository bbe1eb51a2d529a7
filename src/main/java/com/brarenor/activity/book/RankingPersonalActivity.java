/*
 * Shows a paged, pull-to-refresh list of city personal rankings from the server, optionally
 * filtered by one of two match types picked with radio buttons. initViews binds the widgets and
 * the type listener, then initData builds the type list and adapter and puts the list into
 * refreshing state for the first load. loadRefresh and loadMore set page and isRefreshing before
 * requestRanking sends the request, and result or errorResult then fill the shared rankingList or
 * undo the page step. Every path ends by sending message 7 to the handler, which stops the
 * indicator and redraws the list.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.PersonalRankingAdapter;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.RankingBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityPersonalRankingEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingPersonalActivity extends BaseActivity implements IPullToRefresh {

    private PullToRefreshListView listView;
    private TextView emptyView;
    private TextView titleText;

    /**
     * page is the 1-based page last asked for; totalPages comes from the latest successful
     * response and stays 0 until then, so an early loadMore goes 1 → 2 > 0 and falls back to 1.
     */
    private int page = 1, totalPages = 0;
    /**
     * Set only by loadRefresh; tells result whether to clear the list before adding rows and, on
     * failure, whether to drop this flag instead of stepping page back.
     */
    private boolean isRefreshing = false;
    private PersonalRankingAdapter adapter;
    private List<RankingBean> rankingList;

    private RadioGroup typeRadioGroup;
    private RadioButton firstTypeButton;
    private RadioButton secondTypeButton;
    private List<KeyValueBean> typeList;
    /**
     * Sent as yd_type; stays empty when no match types exist, otherwise holds the key of the
     * chosen type.
     */
    private String ydType = "";
    private LinearLayout typeLayout;

    /**
     * Created on the thread that builds the activity, so message 7 is handled there; returning
     * true marks each message consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 7: loading finished, stop the refresh indicator and redraw the list
            if (msg.what == 7) {
                listView.onRefreshComplete();
                // The empty view is attached only once a load has finished, so its text is not
                // shown while the first request is pending.
                listView.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {

            }
            return true;
        }
    });

    private void requestRanking() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("p", "" + page);
        // The launching intent must carry extras with a type entry, which is sent on every page
        // request.
        data.put("type", getIntent().getExtras().getString("type"));
        // Fixed at 1 here; the team ranking screen sends 2 with the same other fields.
        data.put("pk_type", "1");
        data.put("yd_type", ydType);
        requestManager.request(RequestData.DataEnum.CityPersonalRanking,
                0, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        typeList = new ArrayList<>();
        // small_type falls back to an empty string when absent; the third argument is always 2.
        typeList.addAll(NormalData.getMatchTypes(getIntent().getExtras()
                        .getString("type"),
                getIntent().getExtras().getString("small_type", ""), "2"));
        // Zero types hides the selector and leaves ydType empty; one type is used without showing
        // buttons; with more, the first is preselected and only the first two get buttons, so
        // later entries cannot be chosen.
        if (typeList == null || typeList.size() == 0) {
            typeLayout.setVisibility(View.GONE);
        } else {
            if (typeList.size() == 1) {
                ydType = typeList.get(0).getKey();
                typeLayout.setVisibility(View.GONE);
            } else if (typeList.size() > 1) {
                typeLayout.setVisibility(View.VISIBLE);
                ydType = typeList.get(0).getKey();
                firstTypeButton.setText(typeList.get(0).getValue());
                secondTypeButton.setText(typeList.get(1).getValue());
            }
        }

        rankingList = new ArrayList<>();
        adapter = new PersonalRankingAdapter(this, rankingList);
        listView.setAdapter(adapter);
        // No request is made directly here; the first load is left to the list's refresh listener.
        listView.setRefreshing(true);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        firstTypeButton = (RadioButton) findViewById(R.id.ranking_personal_btn1);
        secondTypeButton = (RadioButton) findViewById(R.id.ranking_personal_btn2);
        typeRadioGroup = (RadioGroup) findViewById(R.id.ranking_personal_group);
        typeLayout = (LinearLayout) findViewById(R.id.ranking_personal_layout);

        titleText.setText("城市约赛榜单");

        emptyView.setText("敬请期待");
        // Hands this activity to the helper as the IPullToRefresh callback for the list's pull
        // gestures.
        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(
                this, R.drawable.line_lightgrey));

        typeRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Choosing a button stores that type's key, then a refresh from the top
                        // restarts at page 1 with the new filter; e.g. the second button sets
                        // ydType to the key of typeList entry 1.
                        if (checkedId == R.id.ranking_personal_btn1) {
                            ydType = typeList.get(0).getKey();
                        } else if (checkedId == R.id.ranking_personal_btn2) {
                            ydType = typeList.get(1).getKey();
                        }
                        listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        listView.setRefreshing(true);
                    }
                });
    }

    /**
     * Runs on the main thread. On status 1 the page is added, or replaces the list after a
     * refresh. Any other status shows the server's message and undoes the pending refresh flag or
     * page step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityPersonalRankingEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                if (isRefreshing) {
                    isRefreshing = false;
                    // Old rows are cleared only when the fresh page arrives, so they stay visible
                    // during a refresh and remain if it fails.
                    rankingList.clear();
                }
                // Only a successful response moves the page bound used by loadMore.
                totalPages = event.getCount_page();
                rankingList.addAll(event.getData());
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
            } else {
                // Undoes the increment made by loadMore so the same page is asked for next time;
                // e.g. a failed page 3 sets page back to 2.
                page -= 1;
            }
            ToastUtils.showToast(this, event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadRefresh() {
        // Restarts at page 1; the list itself is not cleared until the result arrives.
        page = 1;
        isRefreshing = true;
        requestRanking();
    }

    @Override
    public void loadMore() {
        // Requests the next page only while it is within totalPages; otherwise reverts and just
        // stops the indicator, e.g. page 3 of 3 → 4 > 3 → stays 3.
        page += 1;
        if (page <= totalPages) {
            requestRanking();
        } else {
            page -= 1;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking_personal;
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                // The title back button closes this screen through removeActivity.
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // After the base handling, applies the same undo as a failed status: a refresh only drops
        // its flag, a load-more steps page back by one.
        if (isRefreshing) {
            isRefreshing = false;
        } else {
            page -= 1;
        }
        handler.sendEmptyMessage(7);
    }

}

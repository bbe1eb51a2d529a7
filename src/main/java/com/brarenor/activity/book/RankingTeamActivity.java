/*
 * Shows a paged, pull-to-refresh list of city team rankings from the server, with an optional
 * two-way match type filter chosen by radio buttons. initViews binds the widgets, the item click
 * listener and the type listener; initData then builds the type list and adapter and puts the list
 * into refreshing state for the first load. loadRefresh and loadMore adjust page and isRefreshing
 * before requestRanking sends the request, and result or errorResult update the shared rankingList
 * or roll the page back. Every path ends with message 7 to the handler, which stops the indicator
 * and redraws the list.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.CompanyRankingAdapter;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.RankingBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamRankingEvent;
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

public class RankingTeamActivity extends BaseActivity implements IPullToRefresh, AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private TextView emptyView;
    private TextView titleText;

    /**
     * page is the 1-based page last requested; totalPages is taken from the latest successful
     * response and is 0 before one, so loadMore at that point tries page 2, finds 2 > 0 and
     * returns to 1.
     */
    private int page = 1, totalPages = 0;
    /**
     * Raised only by loadRefresh; result reads it to decide whether to clear old rows and, on
     * failure, whether to drop the flag rather than decrement page.
     */
    private boolean isRefreshing = false;
    private CompanyRankingAdapter adapter;
    private List<RankingBean> rankingList;

    private RadioGroup typeRadioGroup;
    private RadioButton firstTypeButton;
    private RadioButton secondTypeButton;
    private List<KeyValueBean> typeList;
    /**
     * Sent as yd_type; empty when there are no match types, otherwise the key of the selected
     * type.
     */
    private String ydType = "";
    private LinearLayout typeLayout;

    /**
     * Built on the thread that constructs the activity, so message 7 is processed there; returning
     * true marks each message consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 7: loading finished, stop the refresh indicator and redraw the list
            if (msg.what == 7) {
                listView.onRefreshComplete();
                // Attaching the empty view only after a load finishes keeps its text hidden while
                // the first request is outstanding.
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
        // The launching intent must carry extras with a type entry, sent with every page request.
        data.put("type", getIntent().getExtras().getString("type"));
        // Fixed at 2 here; the personal ranking screen sends 1 with the same other fields.
        data.put("pk_type", "2");
        data.put("yd_type", ydType);
        requestManager.request(RequestData.DataEnum.CityTeamRanking,
                0, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        typeList = new ArrayList<>();
        // small_type defaults to an empty string when missing; the third argument is always 2.
        typeList.addAll(NormalData.getMatchTypes(getIntent().getExtras()
                        .getString("type"),
                getIntent().getExtras().getString("small_type", ""), "2"));
        // No types hides the selector and leaves ydType empty; a single type is applied without
        // buttons; with several, the first is preselected and only the first two are labelled, so
        // further entries cannot be picked.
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
        adapter = new CompanyRankingAdapter(this, rankingList);
        listView.setAdapter(adapter);
        // This method makes no request itself; the first page is loaded through the list's refresh
        // listener.
        listView.setRefreshing(true);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        firstTypeButton = (RadioButton) findViewById(R.id.ranking_company_btn1);
        secondTypeButton = (RadioButton) findViewById(R.id.ranking_company_btn2);
        typeRadioGroup = (RadioGroup) findViewById(R.id.ranking_company_group);
        typeLayout = (LinearLayout) findViewById(R.id.ranking_company_layout);

        titleText.setText("平台榜单");

        emptyView.setText("敬请期待");
        // Passes this activity to the helper as the IPullToRefresh callback for the list's pull
        // gestures.
        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(
                this, R.drawable.line_lightgrey));
        listView.setOnItemClickListener(this);
        typeRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // A button choice stores that type's key, then a refresh from the top
                        // reloads from page 1 under the new filter; e.g. the first button restores
                        // the key of typeList entry 0.
                        if (checkedId == R.id.ranking_company_btn1) {
                            ydType = typeList.get(0).getKey();
                        } else if (checkedId == R.id.ranking_company_btn2) {
                            ydType = typeList.get(1).getKey();
                        }
                        listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        listView.setRefreshing(true);
                    }
                });
    }

    /**
     * Handled on the main thread. Status 1 adds the page, or replaces the list after a refresh.
     * Otherwise the server's message is shown as a toast and the pending refresh flag or page step
     * is undone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamRankingEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                if (isRefreshing) {
                    isRefreshing = false;
                    // Rows are cleared only once the new first page is in hand, so a failed
                    // refresh leaves the previous list on screen.
                    rankingList.clear();
                }
                // totalPages changes only on success, so a failure keeps the earlier bound for
                // loadMore.
                totalPages = event.getCount_page();
                rankingList.addAll(event.getData());
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
            } else {
                // Rolls back the step taken by loadMore so the same page is retried next time;
                // e.g. a failed page 2 returns page to 1.
                page -= 1;
            }
            ToastUtils.showToast(this, event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadRefresh() {
        // Resets to page 1; rankingList is kept until the response replaces it.
        page = 1;
        isRefreshing = true;
        requestRanking();
    }

    @Override
    public void loadMore() {
        // The next page is requested only while it stays within totalPages; past the end the step
        // is undone and only the indicator is stopped, e.g. page 2 of 2 → 3 > 2 → back to 2.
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
        return R.layout.activity_ranking_company;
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
        // After the base handling, mirrors a failed status: a refresh only clears its flag, a
        // load-more moves page back by one.
        if (isRefreshing) {
            isRefreshing = false;
        } else {
            page -= 1;
        }
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

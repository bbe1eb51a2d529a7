/*
 * Lists the user's venues page by page in a pull-to-refresh list, using the same paging flow as
 * the joined-team list. loadRefresh restarts at page 1 and loadMore moves on while pages remain.
 * Each MyVenueListEvent reply, each error and each exhausted load-more ends with handler message
 * 7, which stops the spinner, attaches the empty view and redraws the list. Items have no tap
 * handling here.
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
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.VenueAdapter;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyVenueListEvent;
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

public class MyVenueActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleText;
    private TextView emptyView;
    private PullToRefreshListView listView;

    private TextView pointText;

    /**
     * Pages are 1-based. totalPages stays 0 until a successful reply, which blocks loadMore before
     * the first page has arrived.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * True between loadRefresh and the next successful reply, which then replaces the list instead
     * of appending.
     */
    private boolean refreshing = false;

    private List<VenueBean> venues;
    private VenueAdapter adapter;

    /**
     * Only message 7 is handled, the common finishing step after any reply or skipped load.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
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
     * Sends the saved login token with the page number using request method 0. The reply arrives
     * in result(MyVenueListEvent).
     */
    private void loadVenues() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppPreferences.getInstance(this).getToken());
        map.put("p", "" + page);
        requestManager.request(RequestData.DataEnum.MyVenueList, 0, map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_venue;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        pointText = (TextView) findViewById(R.id.my_point_point);

        titleText.setText(getResources().getString(R.string.my_venue));
        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        venues = new ArrayList<>();
        adapter = new VenueAdapter(this, venues);
        listView.setAdapter(adapter);
        // The list starts in its refreshing state.
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // An error still ends the pull-to-refresh state so the spinner does not keep running.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void loadMore() {
        // Example: with page 2 and totalPages 2, page becomes 3, which is more than 2, so it goes
        // back to 2 and only the spinner is closed.
        refreshing = false;
        page += 1;
        if (page <= totalPages) {
            loadVenues();
        } else {
            page -= 1;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        page = 1;
        refreshing = true;
        loadVenues();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyVenueListEvent event) {
        // A failed reply shows its message and leaves both the list and totalPages unchanged.
        if (1 == event.getStatus()) {
            // Only the first successful reply after a refresh clears the old rows; replies to
            // load-more append.
            if (refreshing) {
                refreshing = false;
                venues.clear();
            }
            venues.addAll(event.getData());
            totalPages = event.getCount_page();
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

}

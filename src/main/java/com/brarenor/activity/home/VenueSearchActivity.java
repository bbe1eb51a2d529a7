/*
 * Searches venues by keyword within the stored city and shows them in a pull-to-refresh list,
 * adding the device location when LocationHelper had one at start. A refresh from the submit
 * button, the keyboard's search key or a pull-down goes back to page 1 and marks the list for
 * replacement. Loading more moves to the next page and stops at totalPages from the last good
 * response. Results arrive as VenueSearchEvent on the main thread: page 1 replaces the venues list
 * and later pages append to it. Every result, error or refused load-more ends with handler message
 * 7.
 */
package com.brarenor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.VenueBookAdapter;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.VenueSearchEvent;
import com.brarenor.helper.LocationHelper;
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

public class VenueSearchActivity extends BaseActivity implements IPullToRefresh {
    private EditText keywordEdit;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private VenueBookAdapter venueAdapter;
    private List<VenueBean> venues;
    /**
     * page is the last page asked for. totalPages stays 0 until a successful response, so loading
     * more before any search sends no request.
     */
    private int page = 1, totalPages = 0;
    /**
     * Set by loadRefresh so the next successful result clears the old list before adding. It is
     * cleared by that result or by loadMore.
     */
    private boolean refreshing = false;
    private BDLocation location;

    /**
     * Message 7 ends each request cycle: it stops the pull indicator, attaches the empty view and
     * redraws the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    venueAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * Sends the current page and keyword. jd and wd are only added when a location was available,
     * so the search also works without one.
     */
    private void search() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", keywordEdit.getText().toString().trim());
        params.put("p", page + "");
        params.put("city_id", AppPreferences.getInstance(this).getCityId());
        if (location != null) {
            params.put("jd", location.getLongitude() + "");
            params.put("wd", location.getLatitude() + "");
        }
        requestManager.request(RequestData.DataEnum.VenueSearch, 0, params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The location is read once here, so later position changes do not affect searches on this
        // page.
        location = LocationHelper.getInstance().getLocation();
        venues = new ArrayList<VenueBean>();
        venueAdapter = new VenueBookAdapter(this, venues);
        listView.setAdapter(venueAdapter);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.venue_search_back:
                removeActivity(this);
                break;
            case R.id.venue_search_submit:
                // Starting the refresh from code runs loadRefresh, so the search begins again at
                // page 1 (pull from start, as after a load-more setRefreshing would load more).
                listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // An error still ends the cycle, so the spinner does not stay visible.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_search;
    }

    @Override
    public void loadMore() {
        // The page is advanced before the check. Past totalPages no request is made and only the
        // spinner is stopped.
        refreshing = false;
        page++;
        if (page <= totalPages) {
            search();
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // The list is only cleared when new data arrives, so a failed refresh keeps the old
        // results on screen.
        page = 1;
        refreshing = true;
        search();
    }

    @Override
    protected void initViews() {
        keywordEdit = (EditText) findViewById(R.id.venue_search_content);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);

        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        ((ListView) listView.getRefreshableView()).setDividerHeight(getResources().
                getDimensionPixelOffset(R.dimen.drawablePadding_5));

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Same as the submit button: starting the refresh from code runs loadRefresh
                    // from page 1.
                    listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setRefreshing(true);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so the keyboard is hidden when the page leaves the
        // screen.
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VenueSearchEvent event) {
        if (event.getStatus() == 1) {
            if (refreshing) {
                refreshing = false;
                // Dropping the old results only here keeps them visible until the replacement page
                // has arrived.
                venues.clear();
            }
            venues.addAll(event.getData());
            // For example, with totalPages 3, pages 2 and 3 append, and a load-more to page 4 only
            // stops the spinner.
            totalPages = event.getCount_page();
        } else {
            ToastUtils.showToast(this, event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }
}

/*
 * Searches equipment by keyword and shows the results in a paged pull-to-refresh list. The search
 * key and the submit button both start a refresh from the top. A refresh resets to page 1, while
 * loading more advances the page. Replies arrive as EquipmentSearchEvent and are appended to the
 * list shared with the adapter. isRefreshing decides whether the old rows are cleared first.
 * Message 7 on updateHandler ends the refresh indicator and redraws the list, and failures roll
 * the page back.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.EquipmentListAdapter;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.EquipmentSearchEvent;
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

/**
 * 装备搜索
 */

public class EquipmentSearchActivity extends BaseActivity implements IPullToRefresh {
    private EditText keywordEdit;
    private PullToRefreshListView resultListView;
    private TextView emptyView;

    private List<EquipmentBean> equipmentList;
    private EquipmentListAdapter listAdapter;

    private int page = 1;// 页数
    /**
     * Stays 0 until the first successful reply. Until then a load-more sends no request, because
     * page 2 already exceeds it.
     */
    private int totalPages = 0;// 总页数
    /**
     * Set by a refresh so that its first successful reply replaces the list instead of appending
     * to it.
     */
    private boolean isRefreshing = false;// 是否是刷新状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_search;
    }

    @Override
    protected void initViews() {
        keywordEdit = (EditText) findViewById(R.id.equipment_search_content);
        resultListView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);

        // Wires this activity's loadRefresh and loadMore, through IPullToRefresh, to the list's
        // pull gestures.
        PullToRefreshHelper.setupListRefresh(resultListView, this);
        ((ListView) resultListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        ((ListView) resultListView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));

        // The keyboard search action hides the keyboard and starts a top refresh, like the submit
        // button. Returning true consumes only that action.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isAction = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    resultListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    resultListView.setRefreshing(true);
                    isAction = true;
                }
                return isAction;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter holds this same list object, so it is changed in place and never reassigned.
        equipmentList = new ArrayList<>();
        listAdapter = new EquipmentListAdapter(this, equipmentList);
        resultListView.setAdapter(listAdapter);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.equipment_search_back:
                removeActivity(this);
                break;
            case R.id.equipment_search_submit:
                resultListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                resultListView.setRefreshing(true);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The trimmed keyword is sent as "title"; an empty keyword is still sent. The current page
     * goes in "p".
     */
    private void requestList() {
        Map<String, String> map = new HashMap<>();
        map.put("title", keywordEdit.getText().toString().trim());
        map.put("p", page + "");
        requestManager.request(RequestData.DataEnum.EquipmentSearchList, 0, map);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the check. Past totalPages no request is sent, and only the
        // refresh indicator is stopped.
        isRefreshing = false;
        page++;
        if (page <= totalPages) {
            requestList();
        } else {
            updateHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // Resets to the first page and marks the next successful reply to clear the old results.
        page = 1;
        isRefreshing = true;
        requestList();
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // Undoes the page advance made by loadMore, so the next load-more asks for the same page
        // again. Example: a failed request for page 3 leaves page at 2. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        updateHandler.sendEmptyMessage(7);
    }

    /**
     * Runs on the main looper. Message 7 is the single point where the list and its indicator are
     * brought up to date.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:// 更新视图（更新列表）
                    resultListView.onRefreshComplete();
                    resultListView.setEmptyView(emptyView);
                    listAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * 累计装备搜索数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(EquipmentSearchEvent equipmentSearchEvent) {
        // On failure the list is kept, and isRefreshing stays set until the next refresh succeeds
        // or a load-more starts.
        if (equipmentSearchEvent.getStatus() == 1) {
            // Only the first successful reply after a refresh clears the list, so later pages
            // append.
            if (isRefreshing) {
                isRefreshing = false;
                equipmentList.clear();
            }
            equipmentList.addAll(equipmentSearchEvent.getData());
            // Updated on every success, so a changed total takes effect at the next loadMore.
            totalPages = equipmentSearchEvent.getCount_page();
        } else {
            ToastUtils.show(this, equipmentSearchEvent.getInfo());
            if (page > 1) {
                page--;
            }
        }
        updateHandler.sendEmptyMessage(7);
    }
}

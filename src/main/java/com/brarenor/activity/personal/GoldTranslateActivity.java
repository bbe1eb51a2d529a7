/*
 * Paged pull-to-refresh list built from the GlodTranslateList request. loadRefresh resets to page
 * 1 and marks refreshing, while loadMore advances the page only while it stays within pageCount.
 * requestGoldList sends the page number through userManager. result or errorResult then update
 * goldList and the paging state before message 7 tells the handler to stop the indicator, attach
 * the empty view and redraw.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.GoldTranslateAdapter;
import com.brarenor.bean.GoldTranslateBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GloadTranslateListEvent;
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

public class GoldTranslateActivity extends BaseActivity implements IPullToRefresh {
    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 空数据
     */
    private TextView emptyView;

    /**
     * 列表
     */
    private PullToRefreshListView listView;

    /**
     * 适配器
     */
    private GoldTranslateAdapter adapter;

    /**
     * 金币转换列表
     */
    private List<GoldTranslateBean> goldList;

    /**
     * 基本参数
     */
    private int page = 1,pageCount = 0;

    /**
     * Set only by loadRefresh. While it is set, the next successful page replaces goldList instead
     * of extending it.
     */
    private boolean refreshing = false;


    /**
     * Message 7 is the only place where the list view is updated, whatever the outcome of a
     * request.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                // 刷新界面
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
     * 加载列表数据
     */
    private void requestGoldList()
    {
        Map<String,String> map = new HashMap<>();
        // page is already the target page: 1 from loadRefresh, or the advanced value from
        // loadMore.
        map.put("p",page+"");
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.GlodTranslateList);
        userManager.request(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GloadTranslateListEvent event)
    {
        if(1 == event.getStatus())
        {
            // refreshing is cleared on every reply, so old rows remain until page 1 replaces
            // them. A failure only shows the server's message.
            if(refreshing) {
                refreshing = false;
                goldList.clear();
            }
            // pageCount from the latest reply is the bound that loadMore checks before asking for
            // more.
            pageCount = event.getCount_page();
            goldList.addAll(event.getData());
        }
        else
        {
            refreshing = false;
            ToastUtils.show(this,event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        goldList = new ArrayList<>();
        adapter = new GoldTranslateAdapter(this,goldList);
        listView.setAdapter(adapter);
        // Opens in the refreshing state. Rows arrive only after loadRefresh has set page 1 and
        // sent the request.
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // No progress dialog is used here. Failure stops the refresh indicator, steps a failed
        // load-more back to its page, and the current rows are kept.
        if(refreshing)
            refreshing = false;
        else if(page > 1)
            page--;
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_translate;
    }

    @Override
    public void loadMore() {
        // Example: with pageCount 4 and page 4, page becomes 5, which exceeds 4, so it returns to
        // 4 and message 7 only ends the indicator.
        page++;
        if(page <= pageCount)
        {
            requestGoldList();
        }
        else
        {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // Resetting page before the request makes the reply land as page 1, and refreshing makes
        // it replace the current rows.
        page = 1;
        refreshing = true;
        requestGoldList();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        titleText.setText(getResources().getString(R.string.member_gold_translate));
        PullToRefreshHelper.setupListRefresh(listView,this);
    }
}

/*
 * Paged list from the AttentionMe request, with pull-to-refresh and load-more. loadRefresh and
 * loadMore set the page and call loadAttentionList, which asks requestManager for that page using
 * the stored token. The reply arrives as an AttentionMeListEvent on the main thread. result merges
 * the page into attentionList and sends message 7 to the handler, which stops the indicator,
 * attaches the empty view and redraws. Tapping a row opens CirclePersonalActivity for that row's
 * uid.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.found.CirclePersonalActivity;
import com.brarenor.adapter.AttentionAdapter2;
import com.brarenor.bean.AttentionBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AttentionMeListEvent;
import com.brarenor.event.ErrorEvent;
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

public class AttentionMeActivity extends BaseActivity implements AdapterView.OnItemClickListener,IPullToRefresh {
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
    private AttentionAdapter2 adapter;

    /**
     * 在意我的人列表
     */
    private List<AttentionBean> attentionList;

    /**
     * 基本参数
     */
    private int page = 1,pageCount = 0;

    /**
     * Set only by loadRefresh. While it is true, the next successful reply replaces the list
     * instead of appending to it.
     */
    private boolean refreshing = false;


    /**
     * Every outcome (data, failure, or no more pages) ends with message 7, so the indicator always
     * stops through this one path. The adapter is also given this handler.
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
    private void loadAttentionList()
    {
        Map<String,String> map = new HashMap<>();
        // page is already the target page: 1 from loadRefresh, or the advanced value from
        // loadMore.
        map.put("p",page+"");
        map.put("token", AppPreferences.getInstance(this).getToken());
        map.put("type","2");
        requestManager.request(RequestData.DataEnum.AttentionMe,0,map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AttentionMeListEvent event)
    {
        if(1 == event.getStatus())
        {
            // refreshing is cleared on a successful reply or by loadMore. Old rows stay visible until page 1
            // arrives and are then replaced in one step.
            if(refreshing) {
                refreshing = false;
                attentionList.clear();
            }
            // pageCount from the reply is the upper bound that loadMore checks.
            pageCount = event.getCount_page();
            attentionList.addAll(event.getData());
        }
        else
            ToastUtils.show(this,event.getInfo());
        // Also sent after a failure status, so the indicator stops once the toast is shown.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        attentionList = new ArrayList<>();
        adapter = new AttentionAdapter2(this,attentionList,handler);
        listView.setAdapter(adapter);
        // Opens the screen in the refreshing state. Data only arrives after loadRefresh has reset
        // the page and requested page 1.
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
        // Closes any progress dialog and stops the indicator. page and the rows already shown are
        // left unchanged.
        dismissProgressDialog();
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention_me;
    }

    @Override
    public void loadMore() {
        refreshing = false;
        page++;
        if(page <= pageCount)
        {
            loadAttentionList();
        }
        else
        {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        page = 1;
        refreshing = true;
        loadAttentionList();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        titleText.setText("在意我的人");
        PullToRefreshHelper.setupListRefresh(listView,this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CirclePersonalActivity.class);
        // The pull-to-refresh list counts its header as position 0, so the row index is position
        // minus one.
        intent.putExtra("uid", attentionList.get(position - 1).getUid());
        intent.putExtra("gone", "gone");
        startIntent(intent);
    }
}

/*
 * Lists the user's messages page by page with pull-to-refresh, and opens a detail screen when a
 * row is tapped. Pages come from requestMessageList, started by loadRefresh or loadMore, and the
 * MyMessageListEvent handler fills the shared messageList on the main thread. currentPage,
 * totalPage and refreshing carry the paging state between those calls. Each list result,
 * errorResult and a loadMore past the last page post message 7 to stop the spinner and redraw. A
 * tap also marks that row read in the local list.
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
import com.brarenor.adapter.MessageAdapter;
import com.brarenor.bean.MessageBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyMessageListEvent;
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

public class MyMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {

    private TextView titleView;
    private TextView emptyView;
    private PullToRefreshListView listView;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
     * rows.
     */
    private List<MessageBean> messageList;
    private MessageAdapter messageAdapter;
    private int currentPage = 1;
    /**
     * Zero until the first page arrives, so loadMore cannot request anything before then.
     */
    private int totalPage = 0;
    private boolean refreshing = false;

    /**
     * Handles only message 7: it finishes the refresh, attaches the empty view after the first
     * answer and redraws the list.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    messageAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /**
     * Sends the page number together with an is_read field. currentPage must be set before the
     * call.
     */
    private void requestMessageList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("p", "" + currentPage);
        map.put("is_read", "");
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.MyMessage);
        userManager.request(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

        titleView.setText(getResources().getString(R.string.my_message));

        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageList = new ArrayList<MessageBean>();
        messageAdapter = new MessageAdapter(this, messageList);
        listView.setAdapter(messageAdapter);
        // Only enters the refreshing state. Nothing is requested here, so the first page relies on
        // the refresh callback calling loadRefresh.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyMessageDescActivity.class);
        intent.putExtra("bean", messageList.get(position - 1));
        startIntent(intent);
        // Marks the row read only in the local list and redraws it. The server update is sent by
        // the detail screen when it opens.
        messageList.get(position - 1).setIs_read("1");
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadRefresh() {
        // Starts again at page 1 and makes the next successful result replace the list.
        currentPage = 1;
        refreshing = true;
        requestMessageList();
    }

    @Override
    public void loadMore() {
        refreshing = false;
        // Example: with totalPage 2 and currentPage 2, the page becomes 3 and is rolled back to 2,
        // so no request is sent and only the spinner stops.
        currentPage++;
        if (currentPage <= totalPage) {
            requestMessageList();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Stops the spinner so the list does not stay in its loading state after a failed request.
        super.errorResult(event);
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyMessageListEvent event) {
        if (1 == event.getStatus()) {
            // Clears only on the first successful result after a pull-down, so later pages append.
            // A failed refresh leaves the flag set until loadMore.
            if (refreshing) {
                refreshing = false;
                messageList.clear();
            }
            messageList.addAll(event.getData());
            // Updated from every successful page and used by the next loadMore bound check.
            totalPage = event.getCount_page();
        } else {
            // 提示错误信息
            ToastUtils.show(this, event.getInfo());
        }
        // Posted whether the status was success or not, so the refresh always completes.
        handler.sendEmptyMessage(7);
    }
}

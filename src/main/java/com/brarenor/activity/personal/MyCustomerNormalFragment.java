/*
 * Lists the normal customer orders page by page in a pull-to-refresh list inside
 * MyCustomerActivity. loadRefresh and loadMore set the page and send a MyCustomer request with the
 * stored token and a fixed type value. The MyCustomerEvent answer, delivered on the main thread,
 * replaces or extends customerList, and message 7 then ends the pull state and redraws. Errors
 * post message 7 too.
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
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.StudentAdapter;
import com.brarenor.bean.StudentBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCustomerEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的客户-普通订单的切换 fragment */
public class MyCustomerNormalFragment extends BaseFragment
        implements IPullToRefresh {

    private TextView emptyView;
    private PullToRefreshListView listView;

    private List<StudentBean> customerList;
    private StudentAdapter customerAdapter;

    /** 上拉请求列表参数 */
    private int page = 1, totalPage = 0;
    /**
     * While this is true, the next successful answer clears the rows before adding the new ones.
     */
    private boolean isRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_customer_normal;
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // Message 7 ends the pull indicator after a failed request; the rows stay as they were.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        customerList = new ArrayList<>();
        customerAdapter = new StudentAdapter((BaseActivity) getActivity(),
                customerList);
        listView.setAdapter(customerAdapter);
        listView.setRefreshing(true);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    customerAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    /** 请求学生列表 */
    private void requestCustomerList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        // The type value is fixed for this list; the page is whatever loadMore or loadRefresh just
        // set.
        params.put("type", "2");
        params.put("p", page + "");
        requestManager.request(RequestData.DataEnum.MyCustomer, 0, params);
    }

    @Override
    protected void initWidgets(View rootView, Bundle savedInstanceState) {
        emptyView = (TextView) rootView.findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_refresh_listview);
        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView)listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getContext(),R.color.main_bg));
        ((ListView)listView.getRefreshableView()).setDividerHeight(
                getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    public void initViews(View v) {

    }

    @Override
    public void loadMore() {
        isRefreshing = false;
        // page is raised before the request and kept. It is lowered only when it passes totalPage,
        // so with totalPage 1 a pull-up sends nothing and just ends the pull state.
        page++;
        if (page <= totalPage) {
            requestCustomerList();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // The rows remain until a successful answer clears them.
        page = 1;
        isRefreshing = true;
        requestCustomerList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final MyCustomerEvent event) {
        if (1 == event.getStatus()) {
            if (isRefreshing) {
                isRefreshing = false;
                customerList.clear();
            }
            // totalPage starts at 0, so until the first success every pull-up is turned back.
            totalPage = event.getCount_page();
            customerList.addAll(event.getData());
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

}

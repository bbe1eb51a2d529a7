/*
 * Shows the user's coin balance and a paged, pull-to-refresh list of items that can be exchanged
 * for coins. The balance is read once from AccountDao in initData and kept in goldAmount. It is
 * lowered locally when a PointExchangeSuccessEvent arrives, and the list is then reloaded from
 * page 1. Tapping an item passes the item and the current balance to the detail screen. Here a
 * failed result or errorResult clears refreshing, while loadMore leaves it untouched.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.adapter.PointExchangeAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.PointBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyPointEvent;
import com.brarenor.event.PointExchangeSuccessEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPointActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {

    private TextView titleView;
    private TextView pointView;
    private TextView emptyView;
    private PullToRefreshListView listView;
    private List<PointBean> pointList;
    private PointExchangeAdapter pointAdapter;
    /**
     * Created on the first tap and reused afterwards. Each tap overwrites "bean" and "myGold"
     * before the detail screen is opened.
     */
    private Bundle bundle;

    private int currentPage = 1;
    private int totalPage = 0;
    private boolean refreshing = false;
    /**
     * Local balance: seeded from the stored account and lowered on each successful exchange. It is
     * not re-read from the server in this class.
     */
    private int goldAmount = 0;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    pointAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    private void showGold() {
        // Writes the label followed by the current goldAmount, for example 300 after a deduction.
        pointView.setText("我的运动币：" + goldAmount);
    }

    /**
     * Sends only the page number, so currentPage must already hold the page wanted.
     */
    private void requestExchangeList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("p", "" + currentPage);
        requestManager.request(RequestData.DataEnum.PointExchangeList, 0, map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        pointView = (TextView) findViewById(R.id.my_point_point);

        titleView.setText(getResources().getString(R.string.my_point));

        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pointList = new ArrayList<PointBean>();
        pointAdapter = new PointExchangeAdapter(this, pointList);
        listView.setAdapter(pointAdapter);
        listView.setRefreshing(true);

        // 获取我的运动币
        AccountBean accountBean = AccountDao.getInstance().query();
        // An empty or null gold string counts as 0. Any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        goldAmount = Integer.parseInt(TextUtils.isEmpty(accountBean.getGold()) ? "0" : accountBean.getGold());
        showGold();
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.my_point_list:
                openActivity(MyPointExchangeHistoryActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Tapped positions are one ahead of the data index, so position 1 picks pointList entry 0.
        bundle.putSerializable("bean", pointList.get(position - 1));
        // The balance passed on is the local value, including any deductions made since the screen
        // opened.
        bundle.putInt("myGold", goldAmount);
        openActivity(bundle, MyPointDescActivity.class);
    }

    @Override
    public void loadRefresh() {
        // Restarts at page 1 and marks the next successful page to replace the list.
        currentPage = 1;
        refreshing = true;
        requestExchangeList();
    }

    @Override
    public void loadMore() {
        // refreshing is not reset here. Only a result or an error clears it.
        currentPage++;
        // Example: with totalPage 4 and currentPage 4, the page becomes 5 and is stepped back to
        // 4, and only the spinner stops.
        if (currentPage <= totalPage) {
            requestExchangeList();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Clearing the flag means a failed pull-down does not make the next successful page wipe
        // the list.
        refreshing = false;
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyPointEvent event) {
        if (1 == event.getStatus()) {
            if (refreshing) {
                refreshing = false;
                pointList.clear();
            }
            pointList.addAll(event.getData());
            // Refreshed from each successful page and used by the next loadMore bound check.
            totalPage = event.getCount_page();
        } else {
            // 提示错误信息
            refreshing = false;
            ToastUtils.show(this, event.getInfo());
        }
        // Posted on success and failure alike, so the list always leaves its loading state.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(PointExchangeSuccessEvent event) {
        // Deducts unit price times quantity, e.g. 500 - 100 * 2 = 300. It then redraws the balance
        // and reloads from page 1.
        goldAmount -= event.gold * event.num;
        showGold();
        loadRefresh();
    }
}

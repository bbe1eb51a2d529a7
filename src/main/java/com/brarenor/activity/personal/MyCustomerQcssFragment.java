/*
 * Shows two paged lists in one fragment, switched by tabs: referee orders in the up list and
 * finished games in the down list. Pull gestures go through one loadMore and loadRefresh pair that
 * acts on whichever list is visible, and each list keeps its own page, total and refreshing flag.
 * Answers arrive as separate bus events on the main thread and post message 7, with arg1 naming
 * the list. The shared handler also takes row messages from both adapters to open follow-up
 * screens, whose results come back through onActivityResult from the host activity.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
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
import com.brarenor.adapter.QcssRefereeOrderAdapter;
import com.brarenor.adapter.DownGameOverAdapter;
import com.brarenor.bean.DownGameOverBean;
import com.brarenor.bean.QcssRefereeOrderBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.DownGameOverListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCustomerQcssEvent;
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
 * 我的客户-qcss fragment
 */
public class MyCustomerQcssFragment extends BaseFragment
        implements IPullToRefresh {

    private TextView upTab, downTab, emptyView;
    private PullToRefreshListView upListView, downListView;


    /**
     * Backing list for the up adapter, created in initData. Handler message 2 and onActivityResult
     * look up its rows by index.
     */
    private List<QcssRefereeOrderBean> refereeOrderList;  //裁判订单列表
    private QcssRefereeOrderAdapter upAdapter;

    /**
     * Created on the first switch to the down tab together with its adapter, and null until then.
     */
    private List<DownGameOverBean> downGameOverList;
    private DownGameOverAdapter downAdapter;

    /**
     * One bundle is reused for every screen opened from the handler, so keys put in for one screen
     * are still present when the other one opens.
     */
    private Bundle extras;

    /**
     * 上拉请求列表参数
     */
    private int upPage = 1, downPage = 1, upTotalPage = 0, downTotalPage = 0;
    private boolean isUpRefreshing = false, isDownRefreshing = false;

    private int requestCodeSglr = 110;
    private int requestCodeDownGame = 111;  //输入比赛结果
    /**
     * The request codes tell the two result paths apart in onActivityResult. selectedPosition
     * keeps the up row whose screen is open, so its result can mark that row.
     */
    private int selectedPosition = -1;


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // arg1 names the list message 7 applies to (1 up, 2 down); with 0, visibility
                    // decides. Both lists share this handler and emptyView.
                    if (msg.arg1 == 1 || (msg.arg1 == 0 && upListView.getVisibility() == View.VISIBLE)) {
                        upListView.onRefreshComplete();
                        if (upListView.getVisibility() == View.VISIBLE) {
                            upListView.setEmptyView(emptyView);
                        }
                        upAdapter.notifyDataSetChanged();
                    } else if (msg.arg1 == 2 || (msg.arg1 == 0 && downListView.getVisibility() == View.VISIBLE)) {
                        downListView.onRefreshComplete();
                        if (downListView.getVisibility() == View.VISIBLE) {
                            downListView.setEmptyView(emptyView);
                        }
                        downAdapter.notifyDataSetChanged();
                    }
                    break;
                // Message 1 carries a row index into the down list, and that row's game id is
                // passed to the result entry screen.
                case 1:
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putString("pk_id", downGameOverList.get(msg.arg1).getId());
                    openActivityForResult(extras, requestCodeDownGame, DownGameEnterResultActivity.class);
                    break;
                // Message 2 carries a row of the up list; the whole row is passed along and its
                // index kept for onActivityResult.
                case 2:
                    selectedPosition = msg.arg1;
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putParcelable("bean", refereeOrderList.get(selectedPosition));
                    openActivityForResult(extras, requestCodeSglr, SglrActivity.class);
                    break;
            }
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_customer_qcss;
    }


    private void switchTab(boolean isUp,boolean isDown) {
        // The selected tab turns grey and its list is shown, while the other tab turns white and
        // its list is hidden. loadMore, loadRefresh and message 7 later test this visibility.
        upTab.setBackgroundResource(isUp ? R.color.grey : R.color.white);
        downTab.setBackgroundResource(isDown ?  R.color.grey: R.color.white);
        upListView.setVisibility(isUp ? View.VISIBLE : View.GONE);
        downListView.setVisibility(isDown ? View.VISIBLE:View.GONE);
    }

    /** 请求裁判订单列表 */
    private void requestUpList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        params.put("p", upPage + "");
        requestManager.request(RequestData.DataEnum.MyCustomerQcss, 0, params);
    }

    /**请求已结束比赛列表*/
    private void requestDownList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        params.put("p", downPage + "");
        requestManager.request(RequestData.DataEnum.DownGameOverList, 0, params);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        refereeOrderList = new ArrayList<>();
        upAdapter = new QcssRefereeOrderAdapter(getActivity(), refereeOrderList, handler);
        upListView.setAdapter(upAdapter);
        // Only the up list is filled at start; the down list is set up lazily in initViews.
        upListView.setRefreshing(true);
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // An error names no list, so arg1 is 0 and the handler picks the visible list.
        handler.sendEmptyMessage(7);
    }


    @Override
    protected void initWidgets(View rootView, Bundle savedInstanceState) {
        upTab = (TextView) rootView.findViewById(R.id.my_customer_qcss_up);
        downTab = (TextView) rootView.findViewById(R.id.my_customer_qcss_down);
        emptyView = (TextView) rootView.findViewById(R.id.my_customer_qcss_empty);
        upListView = (PullToRefreshListView) rootView.findViewById(R.id.my_customer_qcss_up_listview);
        downListView = (PullToRefreshListView) rootView.findViewById(R.id.my_customer_qcss_down_listview);
        PullToRefreshHelper.setupListRefresh(upListView, this);
        PullToRefreshHelper.setupListRefresh(downListView, this);
        ((ListView)upListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getContext(),R.color.main_bg));
        ((ListView)upListView.getRefreshableView()).setDividerHeight(
                getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
        ((ListView)downListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getContext(),R.color.main_bg));
        ((ListView)downListView.getRefreshableView()).setDividerHeight(
                getResources().getDimensionPixelOffset(R.dimen.line_height_05));
        // Hiding the down list at start makes the up list the target of the first pull gestures.
        downListView.setVisibility(View.GONE);
    }

    @Override
    public void initViews(View v) {
        switch (v.getId()) {
            case R.id.my_customer_qcss_up:
                if (upListView.getVisibility() != View.VISIBLE) {
                    switchTab(true,false);
                }
                break;
            case R.id.my_customer_qcss_down:
                if (downListView.getVisibility() != View.VISIBLE) {
                    switchTab(false,true);
                    // The first switch to this tab creates the list and adapter and puts the list
                    // in its refreshing state; later switches reuse them.
                    if (downGameOverList==null){
                        downGameOverList=new ArrayList<>();
                        downAdapter = new DownGameOverAdapter((BaseActivity)getActivity(),downGameOverList,handler);
                        downListView.setAdapter(downAdapter);
                        downListView.setRefreshing(true);
                    }
                }
                break;
        }
    }

    @Override
    public void loadMore() {
        // Visibility picks the list. For example, on the down tab with downTotalPage 2 and
        // downPage 2, downPage goes to 3, falls back to 2, and message 7 is sent without a
        // request.
        if (upListView.getVisibility() == View.VISIBLE) {
            isUpRefreshing = false;
            upPage++;
            if (upPage <= upTotalPage) {
                requestUpList();
            } else {
                upPage--;
                handler.sendEmptyMessage(7);
            }
        } else if (downListView.getVisibility() == View.VISIBLE) {
            isDownRefreshing = false;
            downPage++;
            if (downPage <= downTotalPage) {
                requestDownList();
            } else {
                downPage--;
                handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void loadRefresh() {
        // Only the visible list's page is reset; its rows stay until the answer clears them.
        if (upListView.getVisibility() == View.VISIBLE) {
            upPage = 1;
            isUpRefreshing = true;
            requestUpList();
        } else if (downListView.getVisibility() == View.VISIBLE) {
            downPage=1;
            isDownRefreshing=true;
            requestDownList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSglr && resultCode == getActivity().RESULT_OK) {
            // A confirmed result marks the kept up row as over locally instead of reloading the
            // list.
            refereeOrderList.get(selectedPosition).setIs_over(1);
            upAdapter.notifyDataSetChanged();
        }else if (requestCode==requestCodeDownGame&&resultCode==getActivity().RESULT_OK){
            // After a game result is entered, the down list is put back into its refreshing state.
            downListView.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final MyCustomerQcssEvent event) {
        if (1 == event.getStatus()) {
            if (isUpRefreshing) {
                isUpRefreshing = false;
                refereeOrderList.clear();
            }
            upTotalPage = event.getCount_page();
            refereeOrderList.addAll(event.getData());
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
        }
        // arg1 1 sends message 7 to the up list even if the user has since moved to the down tab.
        handler.obtainMessage(7, 1, 0).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final DownGameOverListEvent event){
        if (1 == event.getStatus()) {
            if (isDownRefreshing) {
                isDownRefreshing = false;
                downGameOverList.clear();
            }
            downTotalPage = event.getCount_page();
            downGameOverList.addAll(event.getData());
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
        }
        // arg1 2 sends message 7 to the down list in the same way, whichever tab is showing.
        handler.obtainMessage(7, 2, 0).sendToTarget();
    }
}

/*
 * Shows the signed-in user's own circle posts in a pull-to-refresh list and handles likes, deletes
 * and new-comment counts on them. Requests go out through requestManager with the stored token.
 * Answers come back as bus events on the main thread, where the result overloads update circleList
 * and then post message 7 to end the pull state and redraw. The adapter is given the shared
 * handler, and row actions reach this screen as messages carrying a row index in arg1. Likes are
 * paired with their answers through a first-in, first-out queue of row indexes, while a delete
 * keeps a single pending index.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.found.CircleActivity;
import com.brarenor.activity.found.NewCommentActivity;
import com.brarenor.adapter.MyCircleAdapter;
import com.brarenor.bean.CircleBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CircleDeleteEvent;
import com.brarenor.event.CircleDeleteSuccessEvent;
import com.brarenor.event.CircleZanEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCircleListEvent;
import com.brarenor.event.MyCommentAddEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的圈子*/
public class MyCircleActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleText, titleTextRight, emptyView,headerText;
    private PullToRefreshListView circleListView;
    private View headerView;

    /**
     * The adapter is built on this same list object in initData, and every handler changes it in
     * place before calling notifyDataSetChanged.
     */
    private List<CircleBean> circleList;
    private MyCircleAdapter circleAdapter;

    /** 上拉请求圈子列表参数 */
    private int page = 1, totalPage = 0;
    /**
     * True while a page-1 request is outstanding; the next successful list answer then clears the
     * rows and resets page to 1 instead of raising it.
     */
    private boolean isRefreshing = false;
    /**
     * zanPosition is the row the next like request reads; deletePosition is read both when the
     * delete request is built and when its answer removes the row.
     */
    private int zanPosition = -1,deletePosition=-1;//点赞和删除的position
    /** Rows of likes still waiting for an answer, in the order they were sent. */
    private final List<Integer> zanPositions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_circle;
    }

    /**
     * Message 7 ends the pull gesture, attaches the empty view and redraws. Messages 2 and 8 start
     * a like or a delete for the row in arg1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    circleListView.onRefreshComplete();
                    circleListView.setEmptyView(emptyView);
                    circleAdapter.notifyDataSetChanged();
                    break;
                case 2://圈子点赞
                    zanPosition=msg.arg1;
                    // Queuing the row lets each like answer be paired with the row it was sent
                    // for, even when several likes are in flight.
                    zanPositions.add(msg.arg1);
                    requestZan();
                    break;
                case 8://删除圈子
                    deletePosition=msg.arg1;
                    requestDelete();
                    break;
            }
            return true;
        }
    });

    /** 请求我的圈子列表 */
    private void requestCircleList() {
        Map<String, String> params = new HashMap<String, String>();
        // page goes out as a string; loadMore and loadRefresh set it just for this call and
        // restore it afterwards.
        params.put("p", page + "");
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.MyCircleList, 0, params);
    }

    /**圈子点赞*/
    private void requestZan() {
        Map<String, String> params = new HashMap<>();
        // zanPosition must be a valid index into circleList here; the handler set it from the
        // message just before this call.
        params.put("id", circleList.get(zanPosition).getId());
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.CircleZan, 0, params);
    }

    /**删除帖子*/
    private void requestDelete() {
        // The dialog stays up until the delete answer or an error arrives, and both of those paths
        // dismiss it.
        showProgressDialog("删除中···");
        Map<String, String> params = new HashMap<>();
        params.put("id", circleList.get(deletePosition).getId());
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.MyCircleDelete, 0, params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        circleList = new ArrayList<>();
        circleAdapter = new MyCircleAdapter(this, circleList, handler);
        circleListView.setAdapter(circleAdapter);
        circleListView.setRefreshing(true);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back://返回
                removeActivity(this);
                break;
            case R.id.base_title_text2://会员圈子
                openActivity(CircleActivity.class);
                break;
        }
    }

    @Override
    public void errorResult(final ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        dismissProgressDialog();
        // With the queue emptied, a like answer that arrives after an error gets -1 and changes no
        // count.
        zanPositions.clear();
        // Message 7 ends the pull state after any failure, whether it came from a list, like or
        // delete request.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        titleTextRight = (TextView) findViewById(R.id.base_title_text2);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        circleListView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        // The header is inflated once and reused: result adds it when there are new messages, and
        // it is removed on the next result or when it is clicked.
        headerView= LayoutInflater.from(this).inflate(R.layout.my_circle_header_item,null);
        headerText= (TextView) headerView.findViewById(R.id.my_circle_header_item_text);
        titleText.setText(getResources().getString(R.string.my_circle));
        titleTextRight.setText(getResources().getString(R.string.member_circle));
        PullToRefreshHelper.setupListRefresh(circleListView, this);

    }

    @Override
    public void loadMore() {
        // The page is raised while the request is built and then rolled back; a successful
        // response raises it again. It is also rolled back when it passes the last page. For example, with
        // totalPage 3 and page 3, page becomes 4, goes back to 3, and only the pull state is
        // ended. Before any response totalPage is 0, so every pull-up rolls back.
        page++;
        if (page <= totalPage) {
            isRefreshing = false;
            requestCircleList();
        } else {
            handler.sendEmptyMessage(7);
        }
        page--;
    }

    @Override
    public void loadRefresh() {
        // This marks the list for clearing and asks for page 1. The old rows and page stay until a
        // successful response comes in, so a failed refresh keeps them.
        int lastPage = page;
        page = 1;
        isRefreshing = true;
        requestCircleList();
        page = lastPage;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final MyCircleListEvent event) {
        if (event.getStatus() == 1) {
            if (isRefreshing) {
                isRefreshing = false;
                circleList.clear();
                // Resetting page here, not in loadRefresh, is what makes a refresh take effect
                // only on success.
                page = 1;
            } else {
                // page moves on to the page just loaded, matching the rollback in loadMore: with
                // page 2, loadMore asks for p=3 and drops back to 2, then this line sets 3.
                page++;
            }
            totalPage = event.getCount_page();
            circleList.addAll(event.getData());
            // The message header is removed before the check below, so it is never added twice.
            if (((ListView) circleListView.getRefreshableView()).getHeaderViewsCount()>0){
                ((ListView) circleListView.getRefreshableView()).removeHeaderView(headerView);
            }
            if (event.getMy_quanzi_new_message()!=null&&event.getMy_quanzi_new_message().size()>0){
                // For example, three unread messages give the text 您有3条新的消息.
                headerText.setText("您有"+event.getMy_quanzi_new_message().size()+"条新的消息");
                headerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        // The click passes the message list captured from this event, not from any
                        // later answer.
                        bundle.putParcelableArrayList("list",event.getMy_quanzi_new_message());
                        openActivity(bundle,NewCommentActivity.class);
                        ((ListView) circleListView.getRefreshableView()).removeHeaderView(headerView);
                    }
                });
                ((ListView) circleListView.getRefreshableView()).addHeaderView(headerView);
            }
        } else {
            ToastUtils.show(this,event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }

    /**圈子点赞*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final CircleZanEvent event){
        // Rows are paired with answers in send order, so the oldest pending row is taken; an empty
        // queue gives -1.
        zanPosition = zanPositions.isEmpty() ? -1 : zanPositions.remove(0);
        if (event.getStatus() == 1) {
            if (zanPosition!=-1){
                // Only the local count goes up by one; the list is not reloaded.
                circleList.get(zanPosition).setZan(circleList.get(zanPosition).getZan()+1);
                circleAdapter.notifyDataSetChanged();
            }
            zanPosition=-1;
        } else {
            ToastUtils.show(this,event.getInfo());
        }
    }

    /**删除帖子*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final CircleDeleteEvent event){
        dismissProgressDialog();
        ToastUtils.show(this,event.getInfo());
        if (event.getStatus()==1){
            // The deleted post's id is read and posted on the bus before the row is removed from
            // the list.
            EventBus.getDefault().post(new CircleDeleteSuccessEvent(circleList.get(deletePosition).getId()));
            circleList.remove(deletePosition);
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**留言添加成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final MyCommentAddEvent event){
        if (event!=null){
            // The event carries the row index where the comment was added, so that row's comment
            // count goes up by one without a reload.
            circleList.get(event.getPosition()).setPlnum(circleList.get(event.getPosition()).getPlnum() + 1);
            circleAdapter.notifyDataSetChanged();
        }
    }
}

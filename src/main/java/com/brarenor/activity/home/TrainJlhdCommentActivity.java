/*
 * Shows a paged, pull-to-refresh list of comments for one student and lets the user post a new
 * comment. Pulling down or loading more calls requestComments, and its reply arrives on the main
 * thread as a TrainClassJcsjCommentListEvent. The first result method merges that reply into the
 * shared comments list and posts message 7, which ends the refresh and redraws the adapter. Text
 * sent from the CommentInputLayout issues an add request, and the second result method handles its
 * reply. The intent must have extras: student_id and uid go with the requests, and name becomes
 * the title.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.CircleCommentAdapter;
import com.brarenor.bean.CircleCommentBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainClassJcsjCommentListEvent;
import com.brarenor.event.TrainClassJlCommentAddEvent;
import com.brarenor.event.ZanUpdateEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CommentInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainJlhdCommentActivity extends BaseActivity implements IPullToRefresh {

    private TextView titleText;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private CommentInputLayout commentInput;

    /**
     * Backing list shared with commentAdapter; result clears it or appends to it in place, so the
     * adapter always sees the same instance.
     */
    private List<CircleCommentBean> comments;
    private CircleCommentAdapter commentAdapter;

    /**
     * 1-based page of the latest list request; loadMore advances it and steps it back when it
     * would pass totalPages.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful list reply. It stays 0 until then, so a load-more before
     * any reply is undone at once, since page 2 is greater than 0.
     */
    private int totalPages = 0;
    /**
     * Set by loadRefresh so that the next successful list reply replaces comments instead of
     * appending to them.
     */
    private boolean refreshing = false;

    /**
     * Main-thread handler; message 7 is the single "request finished" signal, posted after every
     * list reply, every error and every rejected load-more.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    // Attaching the empty view only here keeps it hidden until a request has
                    // finished.
                    listView.setEmptyView(emptyView);
                    commentAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        comments = new ArrayList<>();
        commentAdapter = new CircleCommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        // Depends on initViews having assigned listView and set up its refresh wiring; showing the
        // refresh state starts the first load.
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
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
        dismissProgressDialog();
        // Posting 7 stops the pull indicator, which would otherwise keep spinning after a failed
        // request.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_jlhd_comment;
    }

    @Override
    public void loadMore() {
        // Example: with totalPages 3 and currentPage 3, this makes 4, which fails the check, so
        // the page is reset to 3 and only message 7 is sent to close the footer.
        currentPage++;
        if (currentPage <= totalPages) {
            requestComments();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        currentPage = 1;
        // Only the flag is set here; comments are cleared when the page-1 reply succeeds, so a
        // failed refresh leaves the old list on screen.
        refreshing = true;
        requestComments();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        commentInput = (CommentInputLayout) findViewById(R.id.train_jlhd_comment_input);

        // getExtras() must not be null; a missing name shows an empty title.
        titleText.setText(getIntent().getExtras().getString("name", ""));

        commentInput.attachActivity(this);

        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.getRefreshableView().setDivider(ContextCompat.getDrawable(this, R.color.white));
        listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));

        // Returning false lets the touch still reach the list's own handling, so it scrolls after
        // the keyboard is hidden.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentInput.hideKeyboard(TrainJlhdCommentActivity.this, titleText);
                return false;
            }
        });

        // Gives the same keyboard dismissal to the empty view, which shows in place of the list
        // when there are no comments.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentInput.hideKeyboard(TrainJlhdCommentActivity.this, titleText);
                return false;
            }
        });

        commentInput.setSendListener(new CommentInputLayout.OnSendListener() {
            @Override
            public void onSend(String msg) {
                // The dialog is dismissed by either result method or by errorResult.
                showProgressDialog("");
                Map<String, String> param = new HashMap<>();
                // Unlike the list request, the add request carries the login token. It sends uid
                // as j_uid and uses request code 1, while the list uses 0.
                param.put("token", AppPreferences.getInstance(TrainJlhdCommentActivity.this).getToken());
                param.put("student_id", getIntent().getExtras().getString("student_id"));
                param.put("j_uid", getIntent().getExtras().getString("uid"));
                param.put("msg", msg);
                requestManager.request(RequestData.DataEnum.TrainClassJlhdCommentAdd, 1, param);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages keeps a pending message 7 from touching views after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        commentInput.release();
    }

    /**
     * 请求评论列表
     */
    private void requestComments() {
        Map<String, String> param = new HashMap<>();
        param.put("student_id", getIntent().getExtras().getString("student_id", ""));
        param.put("j_uid", getIntent().getExtras().getString("uid", ""));
        // The page number is sent as a decimal string, for example "2".
        param.put("p", "" + currentPage);
        requestManager.request(RequestData.DataEnum.TrainClassJlhdCommentList, 0, param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJcsjCommentListEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            // A refresh empties the list on its first successful reply; later load-more replies
            // only append.
            if (refreshing){
                refreshing = false;
                comments.clear();
            }
            comments.addAll(event.getData());
            totalPages = event.getCount_page();
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        // Posted on both success and failure so that the refresh indicator always ends.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJlCommentAddEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        if (event.getStatus() == 1) {
            // On success, other EventBus subscribers are notified with a ZanUpdateEvent; this
            // method does not reload the comment list itself.
            EventBus.getDefault().post(new ZanUpdateEvent(0, "1102", 0));
        }
    }
}

/*
 * Shows one album passed as the Parcelable extra "bean": its title, text, images split from a
 * comma-separated string, like count, comment count and comments loaded from the server. Requests
 * go through requestManager, and replies come back as EventBus events handled on the main thread.
 * Sending a comment requires login. On success, a local comment row is inserted at the top instead
 * of reloading the list. The caller's list position travels with the intent so that like and
 * comment updates can be posted back for that row.
 */
package com.brarenor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.CircleCommentAdapter;
import com.brarenor.adapter.ImageListAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.CircleCommentBean;
import com.brarenor.bean.TrainJcsjBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AddrEvent;
import com.brarenor.event.CircleCommentReleaseEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCommentAddEvent;
import com.brarenor.event.TrainClassJcsjCommentListEvent;
import com.brarenor.event.ZanUpdateEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CommentInputLayout;
import com.brarenor.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册内容界面
 */

public class TrainJcsjInfoActivity extends BaseActivity {

    private TextView titleText;
    private TextView contentText;
    private TextView zanText;
    private TextView commentNumText;
    private ScrollListView imageList;
    private ScrollListView commentList;
    private ScrollView scrollView;
    private CommentInputLayout inputLayout;

    /**
     * Stays null when the intent has no "bean" extra, and then sendComment and praise return at
     * once.
     */
    private TrainJcsjBean bean;
    /**
     * The like and comment counters start from the bean and are raised locally on success, never
     * re-fetched.
     */
    private int zanCount;
    private int commentCount;

    private List<String> imageUrls;
    private ImageListAdapter imageAdapter;

    private List<CircleCommentBean> comments;
    private CircleCommentAdapter commentAdapter;

    /**
     * -1 means no caller row, and then no update events are posted. If "bean" is present but
     * "position" is not, Bundle.getInt gives 0 instead.
     */
    private int position = -1;
    /**
     * Kept so that the success handler can build the local comment row from the same text.
     */
    private String commentText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_jcsj_info;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        contentText = (TextView) findViewById(R.id.train_jcsj_info_content);
        zanText = (TextView) findViewById(R.id.train_jcsj_info_praise_num);
        commentNumText = (TextView) findViewById(R.id.train_jcsj_info_comment_num);
        imageList = (ScrollListView) findViewById(R.id.train_jcsj_info_imgs);
        commentList = (ScrollListView) findViewById(R.id.train_jcsj_info_comments);
        scrollView = (ScrollView) findViewById(R.id.train_jcsj_info_scrollview);
        inputLayout = (CommentInputLayout) findViewById(R.id.train_jcsj_info_input);

        inputLayout.attachActivity(this);
        inputLayout.setSendListener(new CommentInputLayout.OnSendListener() {
            @Override
            public void onSend(String text) {
                // Users who are not logged in are sent to the login screen, and the text is not
                // sent.
                if (!CommonUtils.isLoggedIn((Context) TrainJcsjInfoActivity.this)) {
                    openActivity(LoginActivity.class);
                } else {
                    commentText = text;
                    sendComment();
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page hides the keyboard. Returning false lets the ScrollView
                // still handle the scroll.
                inputLayout.hideKeyboard(TrainJcsjInfoActivity.this, titleText);
                return false;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("bean")) {
            bean = getIntent().getExtras().getParcelable("bean");
            zanCount = bean.getZan();
            commentCount = bean.getPl_num();
            position = getIntent().getExtras().getInt("position");
            titleText.setText(bean.getTitle());
            contentText.setText(bean.getMsg());
            zanText.setText("" + bean.getZan());
            commentNumText.setText("" + commentCount);

            imageUrls = new ArrayList<>();
            // A null imgs gives no images. An empty string would split into one empty entry.
            String[] urls = bean.getImgs() == null ? null : bean.getImgs().split(",");
            if (urls != null) {
                for (String url : urls) imageUrls.add(url);
            }
            imageAdapter = new ImageListAdapter(this, imageUrls);
            imageList.setAdapter(imageAdapter);

            comments = new ArrayList<>();
            commentAdapter = new CircleCommentAdapter(this, comments);
            commentList.setAdapter(commentAdapter);

            loadComments();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns the page to the top after the lists are filled.
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    private void loadComments() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("student_id", bean.getS_id());
        params.put("photo_id", bean.getId());
        // Only the first page of comments is requested, and result() replaces the whole list with
        // it.
        params.put("p", "1");
        requestManager.request(RequestData.DataEnum.TrainClassJcsjCommentList, 0, params);
    }

    private void sendComment() {
        if (bean == null) return;
        // Empty text shows a toast and sends nothing.
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.show(this, "请输入评论内容");
            return;
        }

        showProgressDialog("发布评论中···");
        Map<String, String> params = new HashMap<>();
        params.put("msg", commentText);
        params.put("photo_id", bean.getId());
        params.put("student_id", bean.getS_id());
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.TrainClassJcsjCommentAdd, 1, params);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TrainJcsjInfoActivity.this);
                break;
            case R.id.train_jcsj_info_praise_num:
                praise();
                break;
        }
    }

    private void praise() {
        // No progress dialog is shown. The like count changes only in the AddrEvent handler.
        if (bean == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("photo_id", bean.getId());
        params.put("student_id", bean.getS_id());
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.TrainClassJcsjCommentZan, 1, params);
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AddrEvent event) {
        // Success raises the count by one locally and posts it with the caller's position.
        if (event.getStatus() == 1) {
            zanCount++;
            zanText.setText(zanCount + "");
            if (position != -1) {
                EventBus.getDefault().post(new ZanUpdateEvent(zanCount, "1101", position));
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJcsjCommentListEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            // The list is cleared before adding so that repeated loads do not duplicate rows.
            comments.clear();
            comments.addAll(event.getData());
            commentAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleCommentReleaseEvent event) {
        dismissProgressDialog();
        // The server's message is shown whatever the status.
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            commentCount++;
            commentNumText.setText("" + commentCount);
            // The row is built from the stored account, the kept commentText and the current time
            // in milliseconds as addtime. With no stored account the count still rises but no row
            // is added.
            CircleCommentBean commentBean = new CircleCommentBean();
            AccountBean account = AccountDao.getInstance().query();
            if (account != null) {
                commentBean.setCname(account.getCname());
                commentBean.setPhoto(account.getPhoto());
                commentBean.setAddtime(System.currentTimeMillis() + "");
                commentBean.setMsg(commentText);
                comments.add(0, commentBean);
                commentAdapter.notifyDataSetChanged();
            }
            inputLayout.hideKeyboard(this, titleText);

            if (position != -1) {
                EventBus.getDefault().post(new MyCommentAddEvent(position));
            }
        }
    }
}

/*
 * Shows one circle post with its comments and like names, and lets a logged-in user comment on it,
 * like it or report it. initData reads the intent extras, requests the post detail by quanzi_id
 * and builds the emoji pager. Server replies arrive as EventBus events on the main thread: they
 * fill the header through fillCircleData and copy comments and likes into the shared commentList
 * and zanList. After a detail load, a list load or an error, uiHandler message 7 rebuilds the
 * adapter and the like row from those two lists. A successful comment or like updates the counts
 * locally, and a successful comment also posts an event carrying the caller's list position.
 */
package com.brarenor.activity.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.CircleCommentAdapter;
import com.brarenor.adapter.EmojiListAdapter;
import com.brarenor.adapter.ViewListPagerAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.ChatEmoji;
import com.brarenor.bean.CircleBean;
import com.brarenor.bean.CircleCommentBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CircleByIdEvent;
import com.brarenor.event.CircleCommentListEvent;
import com.brarenor.event.CircleCommentReleaseEvent;
import com.brarenor.event.CircleReportEvent;
import com.brarenor.event.CircleZanEvent;
import com.brarenor.event.CommentAddEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCommentAddEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.EmojiManager;
import com.brarenor.utils.ImagePagerClickListener;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.FlowLayout;
import com.brarenor.view.ReportDialog;
import com.brarenor.view.ScrollListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleCommentActivity extends BaseActivity {
    private RelativeLayout faceLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView timeText;
    private TextView ydbText;
    private TextView levelText;
    private TextView contentText;
    private TextView cityText;
    private TextView commentCountText;
    private TextView praiseCountText;
    private FlowLayout pictureLayout;
    private FlowLayout zanLayout;
    private CircleBean circleBean;
    private CircleCommentAdapter commentAdapter;
    private List<CircleCommentBean> commentList;
    private List<CircleCommentListEvent.CircleZan> zanList;
    /**
     * Like and comment totals shown in the header; fillCircleData seeds them from the post, and
     * each successful like or comment reply adds one locally without reloading the post.
     */
    private int zanCount;
    private int commentCount;
    private boolean isFirstLoad = true;
    private ReportDialog loadingDialog;
    private ArrayList<View> pageViews;
    /**
     * One adapter per emoji grid, in the same order as emojiPages; the grid click handler picks
     * its adapter by currentEmojiPage, not by the grid that was clicked.
     */
    private List<EmojiListAdapter> emojiAdapters;
    private List<List<ChatEmoji>> emojiPages;
    /**
     * Index of this post on the calling screen, taken from the "position" extra; it stays -1 when
     * that extra is absent, and then no comment-added event is posted.
     */
    private int position = -1;
    /**
     * Zero-based emoji page index, equal to the pager position minus one, because pager position 0
     * is a blank padding view.
     */
    private int currentEmojiPage = 0;

    /**
     * One dot per pager page, including the two blank end pages whose dots stay hidden.
     */
    private ArrayList<ImageView> pageIndicators;

    private TextView titleText, rightTitleText, emptyView;
    private ScrollListView listView;
    private EditText inputEditText;
    private View inputLine;
    private ViewPager facePager;
    private LinearLayout faceContainer;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the activity; message 1 carries the chosen report reason in obj, and message 7 is a redraw
     * request.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://举报
                    loadingDialog.dismiss();
                    reportCircle(msg.obj.toString());
                    break;
                case 7://刷新数据
                    // Message 7 rebuilds the adapter over commentList and the like names. It is
                    // sent after detail load, list load and errors, so the list always gets an
                    // adapter.
                    commentAdapter = new CircleCommentAdapter(CircleCommentActivity.this, commentList);
                    listView.setAdapter(commentAdapter);
                    // Clearing the row first keeps repeated redraws from appending the same names
                    // again.
                    zanLayout.removeAllViews();
                    if (zanList.size() != 0) {
                        showZanUsers();
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists exist before any request goes out, so the event handlers and message 7 can
        // fill and read them. Without a quanzi_id extra only a toast appears and the header stays
        // empty, but the emoji panel is still built.
        zanList = new ArrayList<CircleCommentListEvent.CircleZan>();
        commentList = new ArrayList<CircleCommentBean>();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
            position = getIntent().getExtras().getInt("position");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("quanzi_id")) {
            requestCircleDetail();
        } else {
            ToastUtils.show(this, "数据异常，查看评论失败！");
        }

        // The face panel needs the emoji table even when the Found tab never loaded it.
        EmojiManager.getInstance().loadEmojis(this);
        emojiPages = EmojiManager.getInstance().emojiPages;

        // The order is needed: pageViews must exist before the indicators are sized from it, and
        // the pager uses both.
        initEmojiPages();
        initPageIndicators();
        initViewPager();
    }

    @Override
    public void btnClik(View v) {
        // Comment and like first check the login state; when no user is logged in they open
        // LoginActivity and send no request.
        switch (v.getId()) {
            case R.id.base_title_back://返回
                removeActivity(this);
                break;
            case R.id.base_title_text2://举报
                // The report dialog is built once and reused, and it answers through uiHandler
                // message 1.
                if (loadingDialog == null) {
                    loadingDialog = new ReportDialog(this, uiHandler);
                }
                loadingDialog.show();
                break;
            case R.id.circle_comment_face://表情
                // Toggles the emoji panel according to whether it is currently visible.
                if (faceLayout.isShown()) {
                    faceLayout.setVisibility(View.GONE);
                } else {
                    faceLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.circle_comment_send://发送评论
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                sendComment();
                break;
            case R.id.circle_comment_header_praise://点赞
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                zanCircle();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_comment;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        rightTitleText = (TextView) findViewById(R.id.base_title_text2);
        emptyView = (TextView) findViewById(R.id.circle_comment_empty);
        listView = (ScrollListView) findViewById(R.id.circle_comment_listview);
        inputEditText = (EditText) findViewById(R.id.circle_comment_input);
        inputLine = findViewById(R.id.circle_comment_input_line);
        facePager = (ViewPager) findViewById(R.id.circle_comment_face_container);
        faceContainer = (LinearLayout) findViewById(R.id.circle_comment_face_image);
        faceLayout = (RelativeLayout) findViewById(R.id.circle_comment_face_layout);

        titleText.setText("圈子评论");
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText("举报");

        headImage = (CircleImageView) findViewById(R.id.circle_comment_header_head);
        nameText = (TextView) findViewById(R.id.circle_comment_header_name);
        timeText = (TextView) findViewById(R.id.circle_comment_header_time);
        ydbText = (TextView) findViewById(R.id.circle_comment_header_ydb);
        levelText = (TextView) findViewById(R.id.circle_comment_header_level);
        contentText = (TextView) findViewById(R.id.circle_comment_header_content);
        cityText = (TextView) findViewById(R.id.circle_comment_header_city);
        commentCountText = (TextView) findViewById(R.id.circle_comment_header_comment);
        praiseCountText = (TextView) findViewById(R.id.circle_comment_header_praise);
        pictureLayout = (FlowLayout) findViewById(R.id.circle_comment_header_picture);
        zanLayout = (FlowLayout) findViewById(R.id.circle_comment_header_zan_layout);

        // The list shows emptyView whenever its adapter has no rows, including while the detail
        // request is still pending.
        listView.setEmptyView(emptyView);

        // The underline under the input turns moreblue while the input has focus and back to
        // main_bg when focus leaves.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputLine.setBackgroundColor(ContextCompat.getColor(CircleCommentActivity.this, R.color.moreblue));
                } else {
                    inputLine.setBackgroundColor(ContextCompat.getColor(CircleCommentActivity.this, R.color.main_bg));
                }
            }
        });

        // Touching the list or the empty view hides the keyboard; returning false leaves the touch
        // to the view, so the list can still scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * 添加点赞用户
     */
    private void addZanUser(String name, final String uid) {
        // Adds one clickable name to the like row, and tapping it opens CirclePersonalActivity
        // with the uid. Separating commas are part of the name text, so callers add them.
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp_12));
        tv.setTextColor(ContextCompat.getColor(this, R.color.moreblue));
        tv.setText(name);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleCommentActivity.this, CirclePersonalActivity.class);
                intent.putExtra("uid", uid);
                startIntent(intent);
            }
        });
        zanLayout.addView(tv);
    }

    /**
     * 举报
     */
    private void reportCircle(String msg) {
        // Reporting needs a loaded post with an id. The reason from the dialog and the stored
        // token go with it, and the reply returns as CircleReportEvent.
        if (circleBean == null || TextUtils.isEmpty(circleBean.getId())) {
            ToastUtils.show(this, "获取数据异常，无法举报");
            return;
        }
        showProgressDialog("正在提交举报信息···");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", circleBean.getId());
        params.put("msg", msg);
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.CircleReport, 1, params);
    }

    /**
     * 初始化表情页
     */
    private void initEmojiPages() {
        // pageViews becomes a blank view, then one seven-column grid per emoji page, then another
        // blank view. With three emoji pages that makes five views, where positions 1 to 3 are the
        // grids.
        pageViews = new ArrayList<View>();
        View nullView1 = new View(this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        emojiAdapters = new ArrayList<EmojiListAdapter>();

        for (int i = 0; i < emojiPages.size(); i++) {
            GridView view = new GridView(this);
            EmojiListAdapter adapter = new EmojiListAdapter(this, emojiPages.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Relies on currentEmojiPage matching the visible grid, because the item is
                    // read from that page's adapter.
                    ChatEmoji emoji = (ChatEmoji) emojiAdapters.get(currentEmojiPage).getItem(position);
                    // The delete key works backwards from the cursor. If the character before the
                    // cursor is "]" and a "[" occurs earlier, everything from that "[" to the
                    // cursor goes as one emoji code; otherwise only one character goes. Example:
                    // for "hi[smile]" with the cursor at 9, lastIndexOf finds "[" at 2, and
                    // delete(2, 9) leaves "hi".
                    if (emoji.getId() == R.drawable.face_del_icon) {
                        int selection = inputEditText.getSelectionStart();
                        String text = inputEditText.getText().toString();
                        // With the cursor at position 0 nothing is deleted.
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1, selection);
                            if ("]".equals(text2)) {
                                int start = text.lastIndexOf("[", selection - 1);
                                int end = selection;
                                if (start >= 0) {
                                    inputEditText.getText().delete(start, end);
                                    return;
                                }
                            }
                            inputEditText.getText().delete(selection - 1, selection);
                        }
                    }
                    // The delete entry also reaches this check. An emoji is inserted only if it
                    // has a character string, and append puts it at the end of the text rather
                    // than at the cursor.
                    if (!TextUtils.isEmpty(emoji.getCharacter())) {
                        SpannableString spannableString = EmojiManager.getInstance().createImageSpanText(CircleCommentActivity.this, emoji.getId(), emoji.getCharacter());
                        inputEditText.append(spannableString);
                    }
                }
            });
            // Seven columns that stretch to fill the width, a transparent selector and no cache
            // colour, so the panel background shows through.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView2 = new View(this);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * 初始化页索引
     */
    private void initPageIndicators() {
        // Each dot is 8 by 8 pixels with 10-pixel side margins. The first and last dots belong to
        // the blank pages and are hidden, and dot 1, the first grid, starts selected.
        pageIndicators = new ArrayList<ImageView>();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.mipmap.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            faceContainer.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.mipmap.d2);
            }
            pageIndicators.add(imageView);
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        facePager.setAdapter(new ViewListPagerAdapter(pageViews));
        // Starting at position 1 shows the first grid instead of the leading blank page;
        // currentEmojiPage 0 matches that.
        facePager.setCurrentItem(1);
        currentEmojiPage = 0;
        facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // At a blank end page this is briefly -1 or one past the last grid, until the
                // bounce below moves the pager back and this handler runs again.
                currentEmojiPage = position - 1;

                updateIndicator(position);
                // Landing on either blank page moves the pager to the neighbouring grid and marks
                // that grid's dot as selected. With five views, a swipe to position 4 returns to
                // 3, and a swipe to 0 returns to 1.
                if (position == pageIndicators.size() - 1 || position == 0) {
                    if (position == 0) {
                        facePager.setCurrentItem(position + 1);
                        pageIndicators.get(1).setBackgroundResource(R.mipmap.d2);
                    } else {
                        facePager.setCurrentItem(position - 1);
                        pageIndicators.get(position - 1).setBackgroundResource(R.mipmap.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 填充圈子数据
     */
    private void fillCircleData() {
        if (circleBean == null) {
            return;
        }
        if (TextUtils.isEmpty(circleBean.getPhoto()) || !circleBean.getPhoto().startsWith("http")) {
            // An avatar path that doesn't start with "http" is treated as relative: its first
            // character is dropped and the rest appended to Config.serverHost. An empty path loads
            // the bare host, and default_img shows on failure.
            Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(circleBean.getPhoto()) ? "" : circleBean.getPhoto().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headImage);
        } else {
            Picasso.with(this).load(circleBean.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headImage);
        }
        nameText.setText(circleBean.getCname());
        timeText.setText(DateUtils.formatTimestamp("MM月dd日 HH:mm", circleBean.getAddtime()));
        ydbText.setText(getResources().getString(R.string.member_money) + circleBean.getGold() + "枚");
        levelText.setText(String.format(getResources().getString(R.string.level), circleBean.getDengji() + ""));
        contentText.setText(circleBean.getMsg());
        cityText.setText(circleBean.getAdress());
        // The counts come from the post here, and later replies only add to them.
        commentCount = circleBean.getPlnum();
        commentCountText.setText(commentCount + "");
        zanCount = circleBean.getZan();
        praiseCountText.setText(zanCount + "");

        String[] pictures = null;
        // Fits three thumbnails per row: the screen width minus two horizontal margins, two 5-unit
        // paddings and 100 more pixels, divided by 3. With a 1080-pixel screen, 32-pixel margins
        // and 10-pixel paddings: (1080 - 64 - 20 - 100) / 3 = 298.
        int picWidth = (CommonUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2
                - getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5) * 2 - 100) / 3;
        // Images arrive as one comma-separated string of paths. An empty value gives no
        // thumbnails; otherwise each path loses a leading "/" and is joined to serverHost.
        if (!TextUtils.isEmpty(circleBean.getImgs())) {
            pictures = circleBean.getImgs().split(",");
        } else {
            pictures = new String[]{};
        }
        // Clearing first keeps a second detail reply from duplicating the thumbnails.
        pictureLayout.removeAllViews();
        for (int i = 0; i < pictures.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(picWidth, picWidth));
            Picasso.with(CircleCommentActivity.this).
                    load(Config.serverHost + (pictures[i].startsWith("/") ? pictures[i].substring(1) : pictures[i])).placeholder(ContextCompat.getDrawable(this, R.mipmap.default_img)).error(ContextCompat.getDrawable(this, R.mipmap.default_img)).into(imageView);
            // The listener gets the whole path array and this index, so the viewer can open at the
            // tapped picture.
            imageView.setOnClickListener(new ImagePagerClickListener(this, pictures, i));
            pictureLayout.addView(imageView);
        }
    }

    /**
     * 显示点赞用户
     */
    private void showZanUsers() {
        // Every name except the last gets a trailing comma, so likes from a, b and c show as "a,"
        // "b," "c".
        for (int i = 0; i < zanList.size(); i++) {
            if (i != zanList.size() - 1) {
                addZanUser(zanList.get(i).getCname() + ",", zanList.get(i).getUid());
            } else {
                addZanUser(zanList.get(i).getCname(), zanList.get(i).getUid());
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Acts only while the input has focus. Moving focus to the title fires the input's focus
        // listener, which turns the underline back to main_bg.
        if (inputEditText.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            inputEditText.clearFocus();
            titleText.requestFocus();
        }
    }

    /**
     * 请求圈子详情
     */
    private void requestCircleDetail() {
        // Sends the quanzi_id extra, and the reply comes back as CircleByIdEvent.
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("quanzi_id", getIntent().getExtras().getString("quanzi_id"));
        requestManager.request(RequestData.DataEnum.CircleById, 0, params);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Needs a loaded post and non-blank trimmed text. The success handler reads the input
        // again to build the local row, so the input has to keep its text until the reply arrives.
        if (circleBean == null) {
            ToastUtils.show(this, "获取数据异常，无法评论");
            return;
        }
        if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
            ToastUtils.show(CircleCommentActivity.this, "请输入评论内容");
            return;
        }
        showProgressDialog("发布评论中···");
        Map<String, String> params = new HashMap<String, String>();
        params.put("msg", inputEditText.getText().toString().trim());
        params.put("quanzi_id", circleBean.getId());
        params.put("token", AppPreferences.getInstance(CircleCommentActivity.this).getToken());
        requestManager.request(RequestData.DataEnum.CircleCommentRelease, 1, params);
    }

    /**
     * 赞
     */
    private void zanCircle() {
        // Unlike the other requests, this one shows no progress dialog; the reply returns as
        // CircleZanEvent.
        if (circleBean == null) {
            ToastUtils.show(this, "获取数据异常，无法点赞");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", circleBean.getId());
        params.put("token", AppPreferences.getInstance(CircleCommentActivity.this).getToken());
        requestManager.request(RequestData.DataEnum.CircleZan, 0, params);
    }

    /**
     * The loop starts at 1, so dot 0 is never touched. The dot whose index equals the pager
     * position gets d2 and every other dot gets d1, the hidden last dot included.
     */
    public void updateIndicator(int ThisScreenNum) {

        for (int i = 1; i < pageIndicators.size(); i++) {
            if (ThisScreenNum == i) {
                pageIndicators.get(i).setBackgroundResource(R.mipmap.d2);
            } else {
                pageIndicators.get(i).setBackgroundResource(R.mipmap.d1);
            }
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
        uiHandler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleByIdEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            circleBean = event.getData();
            if (circleBean != null) {
                fillCircleData();
                commentList.clear();
                if (circleBean.getComment_list() != null) {
                    commentList.addAll(circleBean.getComment_list());
                }
                zanList.clear();
                if (circleBean.getZan_list() != null) {
                    zanList.addAll(circleBean.getZan_list());
                }

                uiHandler.sendEmptyMessage(7);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleCommentListEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            commentList.clear();
            commentList.addAll(event.getData());
            zanList.clear();
            zanList.addAll(event.getZan_list());
        } else {
            ToastUtils.show(CircleCommentActivity.this, event.getInfo());
        }
        uiHandler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleCommentReleaseEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            commentCount++;
            commentCountText.setText(commentCount + "");
            CircleCommentBean bean = new CircleCommentBean();
            AccountBean accountBean = AccountDao.getInstance().query();
            if (accountBean != null) {
                bean.setCname(accountBean.getCname());
                bean.setPhoto(accountBean.getPhoto());
                bean.setAddtime(System.currentTimeMillis() + "");
                // Reads the comment before the input is cleared a few lines below.
                bean.setMsg(inputEditText.getText().toString().trim());
                commentList.add(0, bean);
                commentAdapter.notifyDataSetChanged();
            }

            inputEditText.setText("");
            hideKeyboard();

            // A caller position must be known. A "from" extra selects MyCommentAddEvent; otherwise
            // CommentAddEvent carries the position.
            if (position != -1) {
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
                    EventBus.getDefault().post(new MyCommentAddEvent(position));
                } else {
                    EventBus.getDefault().post(new CommentAddEvent(position));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleReportEvent event) {
        dismissProgressDialog();
        if (event != null) {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleZanEvent event) {
        if (event.getStatus() == 1) {
            zanCount++;
            praiseCountText.setText(zanCount + "");
            AccountBean accountBean = AccountDao.getInstance().query();
            if (zanList.size() > 0) {
                addZanUser("," + accountBean.getCname(), accountBean.getUid());
            } else {
                addZanUser(accountBean.getCname(), accountBean.getUid());
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }
}

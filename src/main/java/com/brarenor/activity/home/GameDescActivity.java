/*
 * Shows the details of one hot game passed in by the caller and lets a logged-in user sign up for
 * it. initData reads the bean, decides whether the sign-up button is shown and loads the detail
 * page into the web view. A tap on that button opens either a form dialog or a yes/no prompt. Both
 * paths end in signUp, whose outcome arrives as an EventBus event on the main thread. Detail HTML
 * is rendered into a TextView through imageGetter. Images missing from the on-disk cache are
 * downloaded in the background, then htmlHandler renders htmlContent again.
 */
package com.brarenor.activity.home;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GameDescEvent;
import com.brarenor.event.GameSignUpEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.DownloadUtils;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.utils.WebViewHelper;
import com.brarenor.view.ConfirmDialog;
import com.brarenor.view.GameJoinDialog;
import com.brarenor.view.ProgressWebView;
import com.brarenor.view.ShareDialog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动详情
 */
public class GameDescActivity extends BaseActivity {

    private TextView titleView;
    private TextView signUpButton;
    private TextView headerView;
    private TextView contentView;
    private ProgressWebView webView;

    private ShareDialog shareDialog;
    private GameJoinDialog signUpDialog;
    private HotGameBean hotGame;

    /**
     * Decoded HTML from the last successful GameDescEvent, kept so htmlHandler can render it again
     * once a downloaded image is on disk.
     */
    private String htmlContent;
    /**
     * Screen width in pixels, set in initViews and used by imageGetter to choose between natural
     * size and full-width scaling.
     */
    private float displayWidth = 0;
    private File imageFile = null;
    private String imageUrl = null;
    private Bitmap bitmap;
    /**
     * The game id is appended to this prefix both for the page the web view loads and for the link
     * that is shared.
     */
    private String detailUrlPrefix = Config.apiBase + "public/huodong_detail/id/";

    /**
     * Built when the activity is constructed, so its messages are handled on that thread's looper;
     * this lets the background image download hand rendering back to it.
     */
    private Handler htmlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Rendering again runs imageGetter for every image tag, so cached files are now drawn
            // and any still missing start another download.
            contentView.setText(Html.fromHtml(htmlContent, imageGetter, null));
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_desc;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) this.findViewById(R.id.base_title_text);
        signUpButton = (TextView) this.findViewById(R.id.base_title_text2);
        webView = (ProgressWebView) this.findViewById(R.id.game_desc_webview);
        headerView = (TextView) this.findViewById(R.id.game_desc_header);
        contentView = (TextView) this.findViewById(R.id.game_desc_content);

        signUpButton.setText("报名");
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        WebViewHelper.setupWebView(this, webView);
    }

    /**
     * Sends the sign-up form with the stored login token; games that need no details send empty
     * strings for every user field. The result comes back through result(GameSignUpEvent) or
     * errorResult, and both dismiss the progress dialog shown here.
     */
    private void signUp(String username, String phone, String captcha, String sex, String age) {
        showProgressDialog("玩命报名中···");
        Map<String, String> map = new HashMap<String, String>();
        map.put("huodong_id", hotGame.getId());
        map.put("token", AppPreferences.getInstance(this).getToken());
        map.put("name", username);
        map.put("phone", phone);
        map.put("code", captcha);
        map.put("sex", sex);
        map.put("age", age);

        requestManager.request(RequestData.DataEnum.GameSignUp, 1, map);
    }

    /**
     * The dialog is created once and reused, but its content is set again on every show so it
     * always carries the current game's title and link.
     */
    private void showShareDialog()
    {
        if (shareDialog == null)
        {
            shareDialog = new ShareDialog(this);
            shareDialog.setMyCircleVisibility(View.GONE);
        }
        shareDialog.setShareContent("热门活动", hotGame.getTitle(), detailUrlPrefix + hotGame.getId(), Config.serverHost, 3);
        shareDialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caller passes the game as a Serializable extra under the key "bean".
        hotGame = (HotGameBean)(getIntent().getExtras().getSerializable("bean"));
        if (hotGame != null)
        {
            // Two passes. The first turns escaped entities into markup and the second renders it,
            // e.g. "&lt;b&gt;A&lt;/b&gt;" -> "<b>A</b>" -> bold A.
            String title = Html.fromHtml(hotGame.getTitle()).toString();
            titleView.setText(Html.fromHtml(title));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));

            // The button starts visible only when is_join equals MODE_JOIN ("1"); the two checks
            // below can only hide it.
            if (GameHotActivity.MODE_JOIN.equals(hotGame.getIs_join()))
            {
                signUpButton.setVisibility(View.VISIBLE);
            }
            else
            {
                signUpButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(hotGame.getEdate())) {
                // 如果活动结束时间设置了，检查是否过期
                Date date = DateUtils.parseDate(hotGame.getEdate(), "yyyy-MM-dd HH:mm:ss");
                if (date != null && date.getTime() <= System.currentTimeMillis()) {
                    signUpButton.setVisibility(View.GONE);
                }
            }

            // bm_endtime holds seconds, and appending "000" turns it into milliseconds, e.g.
            // "1500000000" becomes 1500000000000. An empty value becomes "0", which is always in
            // the past, so the button is hidden.
            String s_bm_endtime = TextUtils.isEmpty(hotGame.getBm_endtime()) ? "0" : hotGame
                    .getBm_endtime() + "000";
            // A value that is not all digits makes Long.parseLong throw NumberFormatException.
            if (Long.parseLong(s_bm_endtime) <= System.currentTimeMillis()) {
                // 如果报名结束时间设置了，检查是否过期
                signUpButton.setVisibility(View.GONE);
            }

            webView.loadUrl(detailUrlPrefix + hotGame.getId());
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                // A user who is not logged in is only sent to the login screen; sign-up needs
                // another tap afterwards.
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                } else {
                    // An is_post of 1 means the game needs details, so the form dialog is built
                    // from getPost_with. It is created on the first tap and reused after that, so
                    // the fields it shows come from the game at that moment.
                    if (1 == hotGame.getIs_post()) {
                        if (signUpDialog == null) {
                            signUpDialog = new GameJoinDialog(this, hotGame.getTitle(), hotGame.getId(),
                                    hotGame.getPost_with());
                            signUpDialog.setCallback(new GameJoinDialog.JoinCallback()
                            {
                                @Override
                                public void onSubmit(String hot_game_id, String username, String phone, String captcha,
                                                     String sex, String age) {
                                    // The id the dialog passes in is ignored; signUp takes the id
                                    // from hotGame.
                                    signUp(username, phone, captcha, sex, age);
                                }
                            });
                        }
                        signUpDialog.show();
                    } else {
                        new ConfirmDialog.AlertDialogBuilder(this)
                                .setTitle("是否确认报名参加活动？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                        // 不需要输入详细信息的活动直接确认报名就行了
                                        signUp("", "", "", "", "");
                                    }
                                })
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // 取消报名
                                        arg0.dismiss();
                                    }
                                }).create().show();
                    }
                }
                break;
            case R.id.game_desc_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * On status 1 the header and body are filled. The title is decoded twice, as in initData, and
     * the content is decoded once into htmlContent before being rendered with imageGetter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GameDescEvent gameDescEvent) {
        dismissProgressDialog();
        if (gameDescEvent.getStatus() == 1) {
            // 查看活动详情
            headerView.setText(Html.fromHtml(Html.fromHtml(hotGame.getTitle()).toString()));

            htmlContent = Html.fromHtml(gameDescEvent.getData().getContent().toString()).toString();
            // imageGetter runs right away for each image tag while this line executes, so cached
            // images appear at once and downloads for the rest start here.
            contentView.setText(Html.fromHtml(htmlContent, imageGetter, null));
        } else {
            ToastUtils.showToast(this, gameDescEvent.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GameSignUpEvent joinGameEvent) {
        dismissProgressDialog();
        // The server message is shown whatever the status; the screen closes only on success.
        ToastUtils.showToast(this, joinGameEvent.getInfo());
        if (joinGameEvent.getStatus() == 1) {
            // 如果报名成功，则结束活动详情界面
            removeActivity(this);
        }
    }

    // 从本地缓存加载图片，缓存中没有时在后台下载后重新渲染内容
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String url) {
            Drawable result = null;

            // Stored in fields. The background download works on its own copies of them.
            imageUrl = url;

            // 构造图片文件保存路径
            ImageUtils.ensureDirectory(Config.gameDescDir);
            // The cache file is named by the URL's hashCode in gameDescDir, so the same URL always
            // maps to the same file across renders and launches.
            String imagePath = Config.gameDescDir + String.valueOf(imageUrl.hashCode());
            LogUtil.log(imagePath + "");
            LogUtil.log(imageUrl + "");
            imageFile = new File(imagePath);

            // 下载图片，display
            if (imageFile.exists()) {
                // Only the most recently decoded bitmap stays in this field, and onDestroy
                // recycles it.
                bitmap = BitmapFactory.decodeFile(imagePath);
                result = new BitmapDrawable(getResources(), bitmap);
                // Images no wider than half the screen keep their natural size. Wider ones fill
                // the width and keep their aspect ratio. With displayWidth 1080 and an 800x400
                // image, 540 < 800, so the bounds become 1080 x (400 * 1.35) = 540.
                if ((displayWidth / 2) >= result.getIntrinsicWidth()) {
                    result.setBounds(0, 0, result.getIntrinsicWidth(),
                            result.getIntrinsicHeight());
                } else {
                    result.setBounds(
                            0,
                            0,
                            (int) displayWidth,
                            (int) (result.getIntrinsicHeight() * (displayWidth / result
                                    .getIntrinsicWidth())));
                }
            } else {
                final String downloadUrl = imageUrl;
                final File downloadFile = imageFile;
                // Runs on the RequestData executor, off the main thread. A URL starting with "/"
                // loses that slash and gets Config.serverHost prepended, e.g. "/up/a.jpg" becomes
                // serverHost + "up/a.jpg".
                RequestData.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String fullUrl = downloadUrl;
                        if (fullUrl.startsWith("/"))
                            fullUrl = Config.serverHost + fullUrl.substring(1);
                        DownloadUtils.download(fullUrl, downloadFile);
                        // The message code is not checked by htmlHandler. Rendering is triggered
                        // only when the file was written.
                        if (downloadFile.exists())
                            htmlHandler.sendEmptyMessage(7);
                    }
                });
            }
            // Null when the image is not cached yet; it appears after the download triggers a new
            // render.
            return result;
        }
    };

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // Also dismisses the progress dialog so a failed sign-up does not leave it on screen.
        dismissProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's own history and only closes the screen when
        // there is none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // When the system destroys the screen without finishing it, the web view is detached from
        // its parent first.
        if (!isFinishing()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        super.onDestroy();
        // The share dialog listens on the bus from its creation; it goes with this screen.
        if (shareDialog != null) {
            EventBus.getDefault().unregister(shareDialog);
        }
        if (null != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}

/*
 * Shows the sign-up screen for one activity and submits a sign-up for the id carried in the
 * intent. initViews binds the views and sets the title, and initData reads the "id" extra. The
 * submit button calls submitSignUp, whose reply comes back on the main thread as a GameSignUpEvent
 * in result(GameSignUpEvent), or as an ErrorEvent in errorResult. Both handlers dismiss the
 * progress dialog that submitSignUp opened.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GameSignUpEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动报名
 */
public class GameSignUpActivity extends BaseActivity {

    private TextView titleView;
    private ImageView bannerView;
    private TextView nameView;
    private TextView contentView;
    private ProgressBar quotaBar;
    private ProgressBar capacityBar;
    private ProgressBar remainingBar;
    private TextView deadlineView;

    private String activityId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_sign_up;
    }

    /**
     * Must run before any click handling, since btnClik and result rely on the views found here.
     */
    @Override
    protected void initViews() {
        titleView = (TextView) this.findViewById(R.id.base_title_text);
        bannerView = (ImageView) this.findViewById(R.id.game_sign_up_banner);
        nameView = (TextView) this.findViewById(R.id.game_sign_up_title);
        contentView = (TextView) this.findViewById(R.id.game_sign_up_content);
        quotaBar = (ProgressBar) this.findViewById(R.id.game_sign_up_ydzs);
        capacityBar = (ProgressBar) this.findViewById(R.id.game_sign_up_ylzs);
        remainingBar = (ProgressBar) this.findViewById(R.id.game_sign_up_syhzs);
        deadlineView = (TextView) this.findViewById(R.id.game_sign_up_tjrq);

        titleView.setText("活动报名");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must carry extras, or getExtras() is null. submitSignUp reads "id" from the
        // intent again rather than using this field.
        activityId = getIntent().getExtras().getString("id");
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            // Each tap sends a new request. A second tap while one is pending sends another,
            // because nothing here blocks repeat submits.
            case R.id.game_sign_up_submit:
                submitSignUp();
                break;
            default:
                break;
        }
    }

    /**
     * The base class handles the error first. Dismissing the dialog afterwards keeps a failed
     * request from leaving the "玩命报名中···" spinner on screen.
     */
    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        dismissProgressDialog();
    }

    /**
     * EventBus delivers this on the main thread, so the dialog, toast and finish calls need no
     * extra posting. Any GameSignUpEvent posted while this screen is subscribed lands here,
     * including one caused by another screen's request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GameSignUpEvent joinGameEvent) {
        dismissProgressDialog();
        ToastUtils.showToast(this, joinGameEvent.getInfo());
        // The toast shows either way, and only success closes the screen.
        if (joinGameEvent.getStatus() == 1) {
            // 如果报名成功，则结束报名界面
            removeActivity(this);
        }
    }

    /**
     * Sends only huodong_id, with no token or personal details. It goes through userManager as a
     * RequestEvent with method 1, unlike GameDescActivity, which calls requestManager directly.
     * Signed-out users are sent to login first.
     */
    private void submitSignUp() {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else {
            showProgressDialog("玩命报名中···");
            // huodong_id is the only parameter. A missing "id" extra puts null in the map.
            Map<String, String> map = new HashMap<>();
            String gameId = getIntent().getExtras().getString("id");
            map.put("huodong_id", gameId);
            RequestEvent requestEvent = new RequestEvent();
            requestEvent.setDataEnum(RequestData.DataEnum.GameSignUp);
            requestEvent.setMethod(1);
            requestEvent.setMap(map);
            userManager.request(requestEvent);
        }
    }
}

/*
 * Settings screen that sends each click to change password (or to login if the user is not logged
 * in), version check, feedback, about us, or logout. checkVersion sends the current versionCode
 * through userManager. A VersionUpdateEvent that carries a download url offers to start
 * UpdateService. logout sends a LoginOutt request, and the LoginOutEvent handler clears the stored
 * credentials, the account cache and the saved address, closes the screen, and posts events so
 * other subscribers can refresh.
 */
package com.brarenor.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.MyApplication;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.ChangePwdActivity;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CompanyChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.LoginOutEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.event.UpdateGuessingEvent;
import com.brarenor.event.VersionUpdateEvent;
import com.brarenor.services.UpdateService;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {
    private TextView titleText;

    /**
     * Unlike logout, this goes through userManager with a RequestEvent built by hand, using method
     * 0. For example, versionCode 12 is sent as num "12".
     */
    private void checkVersion() {
        showProgressDialog("检测版本中···");
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put("num", "" + MyApplication.versionCode);
        RequestEvent versionUpdateEvent = new RequestEvent();
        versionUpdateEvent.setMethod(0);
        versionUpdateEvent.setDataEnum(RequestData.DataEnum.VersionUpdate);
        versionUpdateEvent.setMap(parmsMap);
        userManager.request(versionUpdateEvent);
    }

    private void logout() {
        showProgressDialog("退出登录");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("token", AppPreferences.getInstance(this).getToken());
        // type is always "1" for this logout request.
        queryMap.put("type", "1");
        requestManager.request(RequestData.DataEnum.LoginOutt, 0, queryMap);
    }

    /**
     * This screen loads nothing at start. Both requests start only when the user taps.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.setting_changepwd:
                // Changing the password needs a login, so a logged-out user is sent to
                // LoginActivity instead.
                if (CommonUtils.isLoggedIn(this)) {
                    openActivity(ChangePwdActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.setting_version_check:
                checkVersion();
                break;
            case R.id.setting_feedback:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.setting_about_us:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.setting_loginout:
                logout();
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);

        titleText.setText(getResources().getString(R.string.setting));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(LoginOutEvent event) {
        dismissProgressDialog();
        LogUtil.log("退出登录=" + event.getInfo());
        AppPreferences.getInstance(this).setToken("");
        AppPreferences.getInstance(this).setAccount("");
        AppPreferences.getInstance(this).setPass("");
        // Besides the token, account and password in preferences, the AccountDao cache and the
        // three saved address fields are cleared.
        AccountDao.getInstance().clear();
        AppPreferences.getInstance(this).putString2("addr_name", "");
        AppPreferences.getInstance(this).putString2("addr_phone", "");
        AppPreferences.getInstance(this).putString2("addr_desc", "");

        // The screen is closed before the two events are posted, and each event reaches the
        // subscribers that are still registered.
        removeActivity(this);

        EventBus.getDefault().post(new CompanyChangeEvent(false));
        EventBus.getDefault().post(new UpdateGuessingEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VersionUpdateEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            // If status is 1 but there is no data or the download url is empty, nothing is shown.
            if (null != event.getData() && !TextUtils.isEmpty(event.getData().getDown_url())) {
                new ConfirmDialog.AlertDialogBuilder(this)
                        .setTitle("发现新版本,立即更新？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The current time in milliseconds gives each download a new apk
                                // file name for UpdateService.
                                String fileName = "Qcyd" + System.currentTimeMillis() + ".apk";
                                Intent updateService = new Intent(getApplicationContext(), UpdateService.class);
                                updateService.putExtra("fileName", fileName);
                                updateService.putExtra("url", event.getData().getDown_url());
                                startService(updateService);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            // A failed check shows the server's info message.
            ToastUtils.show(this, event.getInfo());
        }
    }
}

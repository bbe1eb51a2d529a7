/*
 * Lets a signed-in user change their password. submitNewPassword checks the three inputs, shows a
 * progress dialog and hands a PasswordUpdate request to userManager. The answer comes back on the
 * main thread in one of two ways: an ErrorEvent through errorResult, or a PasswordUpdateEvent
 * through result. Both paths close the dialog that the submit opened. On status 1 the new token
 * replaces the stored one, the screen closes, and the channel id is bound again in the background
 * with that token.
 */
package com.brarenor.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.PasswordUpdateEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
    private TextView titleView;
    private EditText oldPwdView;
    private EditText newPwdView;
    private EditText confirmPwdView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_submit:
                submitNewPassword();
                break;

            case R.id.base_title_back:
                removeActivity(this);
                break;

            default:
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // The old password is only checked for being non-blank; it is sent as old_pass and judged
        // by the response.
        if (TextUtils.isEmpty(oldPwdView.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_old_pwd));
            return;
        }

        String newPwd = newPwdView.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(this, getResources().getString(R.string.hint_new_pwd));
            return;
        }

        String confirmPwd = confirmPwdView.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.show(this, getResources().getString(R.string.hint_new_confirm_pwd));
            return;
        }

        // Both values are compared after trimming, so "abc1 " and "abc1" count as equal, and the
        // trimmed value is what gets sent.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.show(this, "新密码和确认密码不一致");
            return;
        }

        // 显示进度框
        showProgressDialog("提交新密码···");

        // The old password is read from its field a second time here instead of being kept from
        // the first check; both reads trim the same way.
        Map<String, String> map = new HashMap<>();
        map.put("old_pass", oldPwdView.getText().toString().trim());
        map.put("new_pass", newPwd);

        RequestEvent requestEvent = new RequestEvent();
        requestEvent.setMethod(1);
        requestEvent.setDataEnum(RequestData.DataEnum.PasswordUpdate);
        requestEvent.setMap(map);

        // Nothing comes back from this call; the outcome arrives later in errorResult or result,
        // and both dismiss the dialog shown above.
        userManager.request(requestEvent);
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // The dialog is closed after the base handling, so a failed request does not leave it on
        // screen.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        oldPwdView = (EditText) findViewById(R.id.change_pwd_old_pwd);
        newPwdView = (EditText) findViewById(R.id.change_pwd_new_pwd);
        confirmPwdView = (EditText) findViewById(R.id.change_pwd_new_confirm_pwd);

        titleView.setText(getResources().getString(R.string.change_pwd));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(PasswordUpdateEvent event) {
        dismissProgressDialog();

        // The server's info text is shown for every status, not only for success.
        ToastUtils.show(this, event.getInfo());

        // Only status 1 counts as success; any other value leaves the screen open so the user can
        // try again.
        if (1 == event.getStatus()) {
            // 记录token
            AppPreferences.getInstance(this).setToken(event.getToken());
            // 关闭页面
            removeActivity(this);
            // 绑定渠道Id
            if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getToken())) {
                // 异步请求
                RequestData.getExecutor().execute(new Runnable() {
                    // Runs on the shared executor, off the main thread. It reads the token saved
                    // above and the stored channelId (empty string when unset) from preferences
                    // when it runs.
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", AppPreferences.getInstance(ChangePwdActivity.this).getToken());
                        map.put("type", "1");
                        map.put("key", AppPreferences.getInstance(ChangePwdActivity.this).getString("channelId", ""));

                        // This screen has no subscriber for the bind result, so the answer is not
                        // handled here.
                        requestManager.request(RequestData.DataEnum.BINDBDCHANNELID, 0, map);
                    }
                });
            }
        }
    }
}

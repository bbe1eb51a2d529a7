/*
 * Creates an account. submitRegister checks the account, the password (at least six characters
 * after trimming) and its confirmation, then sends a Regist request through userManager behind a
 * progress dialog. A RegistEvent with status 1 stores the token and credentials and saves a
 * starter account record. It then posts RegistSuccessEvent so the login screen closes, opens the
 * personal info action, posts CompanyChangeEvent and binds the channel id off the main thread.
 * Last, it closes itself. Failures arrive through errorResult.
 */
package com.brarenor.activity.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.bean.AccountBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CompanyChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RegistEvent;
import com.brarenor.event.RegistSuccessEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.helper.RequestDataHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {
    private TextView titleView;
    private TextView agreementView;
    private EditText accountView;
    private EditText passwordView;
    private EditText confirmPasswordView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.regist_do:
                submitRegister();
                break;

            case R.id.regist_xy:
                openActivity(XyActivity.class);
                break;

            case R.id.base_title_back:
                // Back closes this screen with finish() rather than removeActivity.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        // Only the dialog is dismissed; the base errorResult is not called here.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        accountView = (EditText) findViewById(R.id.regist_account);
        passwordView = (EditText) findViewById(R.id.regist_password);
        confirmPasswordView = (EditText) findViewById(R.id.regist_password_confim);
        agreementView = (TextView) findViewById(R.id.regist_xy);

        titleView.setText(getResources().getString(R.string.regist2));

        // setFlags replaces all of the paint's flags with the underline flag, which is why
        // anti-aliasing is switched back on in the next line.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);
    }

    /**
     * 提交
     */
    private void submitRegister() {
        if (TextUtils.isEmpty(accountView.getText().toString().trim())) {
            ToastUtils.show(this, "用户名/手机号码不能为空");
            return;
        }

        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "密码不能为空");
            return;
        }

        // Length is measured after trimming, so "  abc12  " counts as 5 and is rejected.
        if (password.length() < 6) {
            ToastUtils.show(this, "密码长度不能小于六位!");
            return;
        }

        if (TextUtils.isEmpty(confirmPasswordView.getText().toString().trim())) {
            ToastUtils.show(this, "确认密码不能为空");
            return;
        }

        // The trimmed password must equal the trimmed confirmation, and the trimmed password is
        // what gets sent.
        if (!password.equals(confirmPasswordView.getText().toString().trim())) {
            ToastUtils.show(this, "确认密码和密码不一致");
            return;
        }

        showProgressDialog("注册中···");
        Map<String, String> map = new HashMap<>();
        map.put("username", accountView.getText().toString().trim());
        map.put("pass", password);

        RequestEvent requestEvent = new RequestEvent();
        requestEvent.setMethod(1);
        requestEvent.setDataEnum(RequestData.DataEnum.Regist);
        requestEvent.setMap(map);

        userManager.request(requestEvent);
    }

    /**
     * 注册结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(RegistEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            // 记录token
            AppPreferences.getInstance(this).setToken(event.getToken());
            // Account and password are taken from the fields at the time of the result, not at the
            // time of submission.
            AppPreferences.getInstance(this).setAccount(accountView.getText().toString().trim());
            AppPreferences.getInstance(this).setPass(passwordView.getText().toString().trim());
            // The record is built locally rather than from the response. cname and username are
            // both set to the entered account, with dengji "1" and gold "0".
            AccountBean bean = new AccountBean();
            bean.setCname(accountView.getText().toString().trim());
            bean.setUsername(accountView.getText().toString().trim());
            bean.setDengji("1");
            bean.setGold("0");
            AccountDao.getInstance().save(bean);
            // LoginActivity's registSuccess closes the login screen when it receives this event.
            EventBus.getDefault().post(new RegistSuccessEvent());
            openActivityByAction(Config.personalInfoAction);
            EventBus.getDefault().post(new CompanyChangeEvent(true));

            // 绑定渠道Id
            if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getToken())) {
                // 异步请求
                final RequestDataHelper requestHelper = RequestDataHelper.getInstance(this);
                // The helper is fetched on the main thread before the runnable is queued; the
                // runnable then reads the token and channelId (default "") from preferences on the
                // executor thread.
                RequestData.getExecutor().execute(new Runnable() {
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", AppPreferences.getInstance(RegistActivity.this).getToken());
                        map.put("type", "1");
                        map.put("key", AppPreferences.getInstance(RegistActivity.this).getString("channelId", ""));

                        requestHelper.request(RequestData.DataEnum.BINDBDCHANNELID, 0, map);
                    }
                });
            }

            // The screen is removed last, after the personal info screen was opened and the bind
            // was queued.
            removeActivity(this);
        }
    }
}

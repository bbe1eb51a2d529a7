/*
 * Handles sign-in in three ways. Account login validates two fields and sends a Login request. QQ
 * login goes through the Tencent SDK: it authorises, stores the token and openId, then fetches the
 * profile. WeChat login sends an auth request and waits for a WeixinInfoBean on the event bus.
 * Both third-party paths end in loginHandler, which turns the profile into an OtherLogin request,
 * with message what 0 for QQ and 1 for WeChat. A LoginEvent with status 1 starts push, stores the
 * token and typed credentials, saves the member info, closes the screen, notifies other
 * subscribers and binds the channel id off the main thread.
 */
package com.brarenor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.bean.WeixinInfoBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.BindBDChannelIdEvent;
import com.brarenor.event.CompanyChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.LoginEvent;
import com.brarenor.event.RegistSuccessEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.event.UpdateGuessingEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private TextView titleView;
    private IWXAPI wxApi;
    private Tencent tencent;
    private UserInfo qqAuth;
    private EditText accountView;
    private EditText passwordView;
    private AppPreferences userStore;
    /**
     * Set either from the QQ auth response in saveQqAuth or from the existing session in qqLogin,
     * and read by loginHandler for the what 0 request, so it must be set before that message is
     * handled.
     */
    private String openId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        userStore = AppPreferences.getInstance(this);

        // 腾讯注册
        tencent = Tencent.createInstance(Config.qqAppId, getApplicationContext());

        // 微信注册
        wxApi = WXAPIFactory.createWXAPI(this, Config.wxAppId, true);
        // The app id is registered once here, before weixinLogin can call sendReq.
        wxApi.registerApp(Config.wxAppId);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.login_do:
                loginWithAccount();
                break;

            case R.id.login_regist:
                openActivity(RegistActivity.class);
                break;

            case R.id.login_qq:
                qqLogin();
                break;

            case R.id.login_weixin:
                weixinLogin();
                break;

            case R.id.base_title_back:
                removeActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        accountView = (EditText) findViewById(R.id.login_account);
        passwordView = (EditText) findViewById(R.id.login_password);

        titleView.setText(getResources().getString(R.string.login));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(LoginEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());

        // Only status 1 counts as success. Push is started first, with the value
        // CommonUtils.getMetaData returns for "api_key".
        if (1 == event.getStatus()) {
            // 推送开始工作
            PushManager.startWork(getApplicationContext(),
                    0,
                    CommonUtils.getMetaData(getApplicationContext(), "api_key"));

            // Account and password are read from the text fields when the result arrives, not when
            // the request was sent, so edits made while waiting change what is stored.
            userStore.setToken(event.getToken());
            userStore.setAccount(accountView.getText().toString().trim());
            userStore.setPass(passwordView.getText().toString().trim());
            AccountDao.getInstance().save(event.getMember_info());
            // The screen is removed before the two events are posted; CompanyChangeEvent(true) and
            // UpdateGuessingEvent are for other subscribers.
            removeActivity(this);

            EventBus.getDefault().post(new CompanyChangeEvent(true));
            EventBus.getDefault().post(new UpdateGuessingEvent());

            // The channel bind only runs when a token was actually stored; the runnable reads it
            // again from userStore on the executor thread, with channelId defaulting to "".
            if (!TextUtils.isEmpty(userStore.getToken())) {
                // 异步请求
                RequestData.getExecutor().execute(new Runnable() {
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", userStore.getToken());
                        map.put("type", "1");
                        map.put("key", userStore.getString("channelId", ""));

                        requestManager.request(RequestData.DataEnum.BINDBDCHANNELID, 0, map);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registWeixin(WeixinInfoBean bean) {
        // Forwards the WeChat profile to loginHandler as what 1, so both third-party paths share
        // one request builder.
        Message msg = loginHandler.obtainMessage();
        msg.obj = bean;
        msg.what = 1;
        loginHandler.sendMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSuccess(RegistSuccessEvent event) {
        // RegistActivity posts this after a successful registration, so the login screen closes as
        // well.
        removeActivity(this);
    }

    /**
     * 用账号登录
     */
    private void loginWithAccount() {
        // Both fields only have to be non-blank; the values are trimmed again when put into the
        // map.
        if (TextUtils.isEmpty(accountView.getText().toString().trim())) {
            ToastUtils.show(this, "用户名/手机号码不能为空");
            return;
        }

        if (TextUtils.isEmpty(passwordView.getText().toString().trim())) {
            ToastUtils.show(this, "密码不能为空");
            return;
        }

        // 显示进度框
        showProgressDialog("玩命登录中···");
        Map<String, String> map = new HashMap<>();
        map.put("username", accountView.getText().toString().trim());
        map.put("pass", passwordView.getText().toString().trim());

        RequestEvent requestEvent = new RequestEvent();
        requestEvent.setDataEnum(RequestData.DataEnum.Login);
        requestEvent.setMethod(1);
        requestEvent.setMap(map);

        userManager.request(requestEvent);
    }

    /**
     * qq登陆
     */
    private void qqLogin() {
        LogUtil.log("mTencent.isSessionValid()=" + tencent.isSessionValid());
        // Three cases. With no valid session, a fresh QQ login starts. With a valid session and
        // reAuthPending set, it logs out first, then logs in again. Otherwise it reuses the
        // session's openId and fetches the profile directly. reAuthPending is static, so its value
        // is shared by all instances of this screen; each login path clears it.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", loginListener);
            reAuthPending = false;
        } else //此处检测是否是已经登录过,不论登录是否过期
            if (reAuthPending) {
                tencent.logout(this);
                tencent.login(this, "all", loginListener);
                reAuthPending = false;
            } else {
                openId = tencent.getOpenId();
                fetchQqUserInfo();
            }
    }

    /**
     * 微信登陆
     */
    private void weixinLogin() {
        // The request is only sent when WeChat is installed and supports the API, each guard
        // having its own toast.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(this, "请先安装微信应用");
            return;
        }

        //判断当前版本是否支持微信登录
        if (!wxApi.isWXAppSupportAPI()) {
            ToastUtils.show(this, "请先更新微信应用");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = Config.wxScope;
        req.state = Config.defaultPassword;
        // The response does not come back here; the flow resumes when a WeixinInfoBean is posted
        // to the event bus and registWeixin receives it.
        wxApi.sendReq(req);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity,
     * the main thread, and every third-party login request starts there.
     */
    Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // The dialog is shown for both what values. Only the JSONException path dismisses it
            // here; otherwise it stays up until errorResult or a result callback closes it.
            showProgressDialog("玩命登录中···");
            Map<String, String> map = new HashMap<>();
            try {
                if (msg.what == 0) {
                    // msg.obj is the QQ profile, turned into text and parsed; if any of
                    // figureurl_qq_1, nickname or gender is missing, getString throws and no
                    // request is sent.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    map.put("username", openId);
                    map.put("photo", jsonObject.getString("figureurl_qq_1"));
                    map.put("name", jsonObject.getString("nickname"));
                    // gender is matched against the values of SEX_BOY and SEX_GIRL and replaced by
                    // the matching key; anything else, such as an empty string, sends sex "0".
                    if (NormalData.Status.SEX_BOY.getValue().equals(jsonObject.getString("gender"))) {
                        map.put("sex", NormalData.Status.SEX_BOY.getKey());
                    } else if (NormalData.Status.SEX_GIRL.getValue().equals(jsonObject.getString("gender"))) {
                        map.put("sex", NormalData.Status.SEX_GIRL.getKey());
                    } else {
                        map.put("sex", "0");
                    }
                    // reg_type separates the branches: "1" for the QQ branch here, "2" for the
                    // WeChat branch below.
                    map.put("reg_type", "1");
                } else if (msg.what == 1) {
                    WeixinInfoBean bean = (WeixinInfoBean) msg.obj;
                    map.put("username", bean.getOpenid());
                    map.put("photo", bean.getHeadimgurl());
                    map.put("name", bean.getNickname());
                    // An empty sex in the WeChat profile falls back to "0", the same default the
                    // QQ branch uses.
                    map.put("sex", TextUtils.isEmpty(bean.getSex()) ? "0" : bean.getSex());
                    map.put("reg_type", "2");
                }

                RequestEvent requestEvent = new RequestEvent();
                requestEvent.setDataEnum(RequestData.DataEnum.OtherLogin);
                requestEvent.setMethod(1);
                requestEvent.setMap(map);

                userManager.request(requestEvent);

            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgressDialog();
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            return true;
        }
    });

    /**
     * 触发这个获取qq用户信息
     */
    final void fetchQqUserInfo() {
        LogUtil.log("mTencent.isSessionValid()=" + tencent.isSessionValid());
        // Only a valid session continues. The profile request uses that session's QQ token, and
        // its result is posted to loginHandler as what 0.
        if (tencent != null && tencent.isSessionValid()) {

            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Message msg = loginHandler.obtainMessage();
                    msg.obj = o;
                    msg.what = 0;
                    loginHandler.sendMessage(msg);
                }

                // Errors and cancels post nothing. Since the progress dialog is only shown inside
                // loginHandler, nothing is left open.
                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            };
            qqAuth = new UserInfo(this, tencent.getQQToken());
            qqAuth.getUserInfo(listener);
        }
    }

    /**
     * 为 true 时，已有会话也重新授权
     */
    private static boolean reAuthPending = false;


    /**
     * 保存QQ登陆的信息
     *
     * @param jsonObject .
     */
    public void saveQqAuth(JSONObject jsonObject) {
        // A missing key makes getString throw, and the exception is caught and ignored, leaving
        // the SDK session untouched. openId is assigned before the emptiness check, so it can
        // change even when the token is not applied.
        try {
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            // All three values must be non-empty before the session is updated; for example, an
            // empty expires_in keeps the previous token.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(access_token, expires_in);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used for both tencent.login calls and for onActivityResult. After a usable response it saves
     * the auth and fetches the profile at once, which then continues in loginHandler.
     */
    IUiListener loginListener = new QqLoginListener() {
        @Override
        protected void handleJson(JSONObject jsonObject) {
            saveQqAuth(jsonObject);
            fetchQqUserInfo();
        }
    };

    /**
     * Rejects a null response or an empty JSON object with a toast and passes anything else to
     * handleJson. The default handleJson only prints, so subclasses override it.
     */
    class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                ToastUtils.show(LoginActivity.this, "返回为空,登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                ToastUtils.show(LoginActivity.this, "返回为空,登录失败");
                return;
            }
            handleJson((JSONObject) response);
        }

        protected void handleJson(JSONObject response) {
            System.out.println(response);
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show(LoginActivity.this, "onError: " + uiError.errorDetail);

        }

        @Override
        public void onCancel() {
            ToastUtils.show(LoginActivity.this, "onCancel: ");

            // A cancelled login clears reAuthPending, so the next tap does not force another
            // logout.
            if (reAuthPending) {
                reAuthPending = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are handed to the Tencent SDK so it can deliver the
        // authorisation result to loginListener; other results only reach the superclass.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    /**
     * 设备绑定结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(BindBDChannelIdEvent event) {
        // The bind result is only logged; nothing on this screen depends on it.
        LogUtil.log("设备绑定=" + event.getInfo());
    }
}

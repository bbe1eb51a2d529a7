package com.brarenor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.event.WeixinInfoEvent;
import com.brarenor.services.BootService;
import com.brarenor.utils.AppPreferences;
import com.brarenor.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class LoginTest extends AppTestBase {

    private LoginActivity login(String account, String pass) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(pass);
        login.findViewById(R.id.login_do).performClick();
        return login;
    }

    private String token() {
        return AppPreferences.getInstance(app).getToken();
    }

    @Test
    public void loginStoresTheUserBindsPushAndThePersonalTabShowsIt() {
        Robolectric.buildService(BootService.class).create();
        idleUntil(() -> !AppPreferences.getInstance(app).getString("channelId", "").isEmpty());
        String channel = AppPreferences.getInstance(app).getString("channelId", "");

        LoginActivity screen = login("coach01", "123456");
        idleUntil(() -> !token().isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(member("coach01").get("token"), token());
        assertEquals("coach01", AppPreferences.getInstance(app).getString("account", ""));
        assertEquals("王教练", AccountDao.getInstance().query().getCname());
        idleUntil(() -> channel.equals(member("coach01").get("bd_key")));

        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_personal).performClick();
        idleUntil(() -> main.findViewById(R.id.personal_account) != null && "王教练".equals(
                ((TextView) main.findViewById(R.id.personal_account)).getText().toString()));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersInfo() {
        LoginActivity screen = login("coach01", "wrong-pass");
        idleUntil(() -> "账号或密码错误".equals(lastToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", token());
    }

    @Test
    public void qqLoginCancelledByDefaultThenSignsInWhenAuthorised() throws Exception {
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.login_qq).performClick();
        assertEquals("onCancel: ", lastToast());
        try {
            Tencent.setLoginAnswerForTests(new JSONObject(
                    "{\"openid\":\"QQOPENID1\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}"));
            UserInfo.setAnswerForTests(new JSONObject(
                    "{\"nickname\":\"小企鹅\",\"gender\":\"女\",\"figureurl_qq_1\":\"http://q/1.png\"}"));
            screen.findViewById(R.id.login_qq).performClick();
            idleUntil(() -> !token().isEmpty());
        } finally {
            Tencent.setLoginAnswerForTests(null);
            UserInfo.setAnswerForTests(null);
        }
        Map<String, Object> stored = member("QQOPENID1");
        assertEquals("小企鹅", stored.get("cname"));
        assertEquals("2", String.valueOf(stored.get("sex")));
        assertEquals(stored.get("token"), token());
    }

    @Test
    public void weixinLoginNotAuthorisedByDefaultThenProfileSignsIn() {
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.login_weixin).performClick();
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("", token());

        // WeChat's user-info answer (its server can't be reached here) reaches the open entry screen.
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        EventBus.getDefault().post(new Gson().fromJson(
                "{\"openid\":\"WXOPENID1\",\"nickname\":\"微信用户\",\"headimgurl\":\"http://wx/1.png\",\"sex\":\"1\"}", WeixinInfoEvent.class));
        idleUntil(() -> !token().isEmpty());
        assertEquals("微信用户", member("WXOPENID1").get("cname"));
    }
}

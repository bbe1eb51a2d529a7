/*
 * Drives the login screen through its account form and its QQ and Weixin buttons, then checks what
 * each attempt leaves behind. Each test opens LoginActivity, types or taps, and uses idleUntil to
 * wait for the stored token or the last toast. A success is then checked in AppPreferences (token
 * and account), in AccountDao and in the backend member record. The two shadow classes replace the
 * QQ SDK's login and profile calls only in the test whose @Config names them, so the other QQ test
 * gets the default answer.
 */
package com.brarenor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.services.BootService;
import com.brarenor.utils.AppPreferences;
import com.brarenor.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

public class LoginTest extends AppTestBase {

    /**
     * Fills both fields on a freshly opened screen and presses login. The activity is returned so
     * that callers can check isFinishing, because a refused attempt leaves it open.
     */
    private LoginActivity login(String account, String pass) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(pass);
        login.findViewById(R.id.login_do).performClick();
        return login;
    }

    /**
     * An empty token means no one is signed in, and every test here relies on that.
     */
    private String token() {
        return AppPreferences.getInstance(app).getToken();
    }

    @Test
    public void loginStoresTheUserBindsPushAndThePersonalTabShowsIt() {
        // Starting BootService first puts a push channel id into preferences. The test keeps that
        // id so it can later wait until the member's bd_key equals it, which shows that login
        // binds the channel on the server.
        Robolectric.buildService(BootService.class).create();
        idleUntil(() -> !AppPreferences.getInstance(app).getString("channelId", "").isEmpty());
        String channel = AppPreferences.getInstance(app).getString("channelId", "");

        LoginActivity screen = login("coach01", "123456");
        // Login finishes asynchronously, so the test waits for a non-empty token before it asserts
        // that the screen is finishing.
        idleUntil(() -> !token().isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(member("coach01").get("token"), token());
        assertEquals("coach01", AppPreferences.getInstance(app).getString("account", ""));
        assertEquals("王教练", AccountDao.getInstance().query().getCname());
        // The channel binding is a separate request that follows login, so the test waits for it
        // instead of asserting it at once.
        idleUntil(() -> channel.equals(member("coach01").get("bd_key")));

        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_personal).performClick();
        // The personal tab's view may not exist yet right after the click, which is why the null
        // check sits inside the wait.
        idleUntil(() -> main.findViewById(R.id.personal_account) != null && "王教练".equals(
                ((TextView) main.findViewById(R.id.personal_account)).getText().toString()));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersInfo() {
        LoginActivity screen = login("coach01", "wrong-pass");
        idleUntil(() -> "账号或密码错误".equals(lastToast()));
        // A refused login must leave the screen open and store no token.
        assertFalse(screen.isFinishing());
        assertEquals("", token());
    }

    /** QQ as it answers a user who authorises the app (the stand-in answers cancelled). */
    @Implements(Tencent.class)
    public static class AuthorisedQq {
        @Implementation
        protected int login(Activity activity, String scope, IUiListener listener) {
            // Calls onComplete synchronously with the openid, access token and expiry, so the app
            // moves on to the profile request without any dialog.
            listener.onComplete(json("{\"openid\":\"QQOPENID1\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}"));
            return 0;
        }
    }

    /** The QQ profile of that user. */
    @Implements(UserInfo.class)
    public static class QqProfile {
        @Implementation
        protected void getUserInfo(IUiListener listener) {
            // The nickname becomes the member's cname, and the test expects this gender to be
            // stored as sex "2".
            listener.onComplete(json("{\"nickname\":\"小企鹅\",\"gender\":\"女\",\"figureurl_qq_1\":\"http://q/1.png\"}"));
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // A malformed literal is an error in the test itself, so it is rethrown as an
            // AssertionError instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void qqLoginCancelledByDefault() {
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.login_qq).performClick();
        // Without the shadows, the QQ login answers through onCancel, and the app toasts the
        // callback's name followed by an empty message.
        assertEquals("onCancel: ", lastToast());
        assertEquals("", token());
    }

    @Test
    @Config(shadows = {AuthorisedQq.class, QqProfile.class})
    public void qqLoginSignsInWhenAuthorised() {
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.login_qq).performClick();
        idleUntil(() -> !token().isEmpty());
        // The member is keyed by the openid that AuthorisedQq returns.
        Map<String, Object> stored = member("QQOPENID1");
        assertEquals("小企鹅", stored.get("cname"));
        assertEquals("2", String.valueOf(stored.get("sex")));
        assertEquals(stored.get("token"), token());
    }

    @Test
    public void weixinLoginRefusedClosesTheEntryScreen() {
        LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(R.id.login_weixin).performClick();
        // The Weixin button starts WXEntryActivity. Building that activity from the same intent,
        // and seeing it finish with no token stored, shows that a refused authorisation ends
        // there.
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("", token());
    }
}

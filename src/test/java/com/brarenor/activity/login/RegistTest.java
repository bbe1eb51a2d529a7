/*
 * Covers registration through RegistActivity: fill types the account, password and confirmation
 * and presses register, and the tests then read the started intent, the last toast, preferences
 * and the backend member table. The length check and the confirmation check answer at once with a
 * toast. The duplicate-account refusal comes from the server, so the test has to wait for it.
 */
package com.brarenor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.configure.Config;
import com.brarenor.utils.AppPreferences;

import org.junit.Test;

import java.util.Map;

public class RegistTest extends AppTestBase {

    private RegistActivity fill(String account, String pass, String confirm) {
        RegistActivity regist = open(RegistActivity.class);
        ((EditText) regist.findViewById(R.id.regist_account)).setText(account);
        ((EditText) regist.findViewById(R.id.regist_password)).setText(pass);
        ((EditText) regist.findViewById(R.id.regist_password_confim)).setText(confirm);
        regist.findViewById(R.id.regist_do).performClick();
        return regist;
    }

    @Test
    public void registerStoresTheUserAndOpensProfileCompletion() {
        // The account contains a space and non-ASCII characters, so this test also shows it is
        // kept verbatim as the member key and as the stored username.
        fill("新用户 01", "secret1", "secret1");
        Intent[] next = new Intent[1];
        // The assignment inside the lambda captures the first started intent. The one-element
        // array is how that value gets out of the lambda.
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(Config.personalInfoAction, next[0].getAction());
        Map<String, Object> stored = member("新用户 01");
        assertEquals("secret1", stored.get("pass"));
        assertEquals(stored.get("token"), AppPreferences.getInstance(app).getToken());
        assertEquals("新用户 01", AccountDao.getInstance().query().getUsername());
    }

    @Test
    public void registerRefusals() {
        fill("user02", "12345", "12345");
        // Five characters fail the six-character minimum before any request is sent, so the toast
        // is checked right after the click with no wait.
        assertEquals("密码长度不能小于六位!", lastToast());
        fill("user02", "123456", "654321");
        assertEquals("确认密码和密码不一致", lastToast());
        // Neither local refusal creates a member.
        assertNull(member("user02"));

        fill("coach01", "123456", "123456");
        idleUntil(() -> "该账号已被注册".equals(lastToast()));
        assertEquals("", AppPreferences.getInstance(app).getToken());
    }
}

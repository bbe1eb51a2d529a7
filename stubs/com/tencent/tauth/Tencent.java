/*
 * Sign-in and share stand-in for Tencent of the QQ connect SDK (com.tencent.tauth), which no
 * registry serves. There is no QQ app here, so sign-in and share answer cancelled
 * (listener.onCancel) and no activity result ever comes back.
 *
 * Only test code may make them answer otherwise:
 * - Tencent.setLoginAnswerForTests(json): login() keeps the session of json (access_token,
 *   expires_in in seconds, openid) and calls onComplete(json); null puts back the cancel answer.
 * - Tencent.setShareAnswerForTests(response): shareToQQ() calls onComplete(response); null puts
 *   back the cancel answer.
 * App code must never call them.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

    private static volatile JSONObject loginAnswer;
    private static volatile Object shareAnswer;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** For tests only: the answer of later sign-ins; null means cancelled again. */
    public static void setLoginAnswerForTests(JSONObject answer) {
        loginAnswer = answer;
    }

    /** For tests only: the answer of later shares; null means cancelled again. */
    public static void setShareAnswerForTests(Object answer) {
        shareAnswer = answer;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Signs in to QQ with the given scope; the listener gets the answer. */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject answer = loginAnswer;
        if (answer == null) {
            listener.onCancel();
            return 0;
        }
        token.setAccessToken(answer.optString("access_token"), answer.optString("expires_in"));
        token.setOpenId(answer.optString("openid"));
        listener.onComplete(answer);
        return 0;
    }

    public void logout(Context context) {
        token.clear();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** Shares params (title, summary, targetUrl, imageUrl ...) to QQ; the listener gets the answer. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Object answer = shareAnswer;
        if (answer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(answer);
        }
    }

    /**
     * Hands a QQ screen's activity result to the listener. This stand-in starts no QQ screen, so
     * there is never one to hand on: returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}

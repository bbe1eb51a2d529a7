/*
 * Stand-in for UserInfo of the QQ connect SDK (com.tencent.connect), which no registry serves. The
 * QQ server that holds the user's profile cannot be had here, so getUserInfo answers onError,
 * unless test code has set an answer.
 *
 * Only test code may set it: UserInfo.setAnswerForTests(json) makes getUserInfo, for a valid
 * session, call onComplete(json) (nickname, gender, figureurl_qq_1 ...); null puts back the error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private static volatile JSONObject answer;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** For tests only: the profile later calls answer with; null means an error again. */
    public static void setAnswerForTests(JSONObject profile) {
        answer = profile;
    }

    /** Fetches the signed-in user's profile; the listener gets it as a JSONObject. */
    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "QQ session is not valid", null));
            return;
        }
        JSONObject profile = answer;
        if (profile == null) {
            listener.onError(new UiError(-2, "QQ user info service is not available", null));
        } else {
            listener.onComplete(profile);
        }
    }
}

/*
 * Stand-in for UserInfo of the QQ connect SDK (com.tencent.connect), which no registry serves. The
 * QQ server that holds the user's profile cannot be had here, so getUserInfo answers onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Fetches the signed-in user's profile; the listener gets it as a JSONObject. */
    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "QQ session is not valid", null));
            return;
        }
        listener.onError(new UiError(-2, "QQ user info service is not available", null));
    }
}

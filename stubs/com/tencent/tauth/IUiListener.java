/*
 * Stand-in for IUiListener of the QQ connect SDK (com.tencent.tauth), which no registry serves:
 * the callback of a QQ sign-in, share or user-info call.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** The call succeeded; response is the answer (a JSONObject for sign-in and user info). */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

// Stand-in for the WeChat app behind the WeChat SDK (sign-in, share and billing); no WeChat app
// or server can be had here.
//
// sendReq answers the way WeChat does: it starts the app's own entry activity with the answer in
// the Intent, and that activity's handleIntent(intent, handler) passes it to handler.onResp:
// - SendAuth.Req (sign-in)  -> <package>.wxapi.WXEntryActivity with a SendAuth.Resp, errCode
//   ERR_AUTH_DENIED (refused: no WeChat user here authorises the app), no code; state echoed.
// - SendMessageToWX.Req (share) -> <package>.wxapi.WXEntryActivity with a SendMessageToWX.Resp,
//   errCode ERR_OK (sent).
// - PayReq (billing) -> <package>.wxapi.WXPayEntryActivity with a PayResp, errCode
//   ERR_USER_CANCEL (unpaid); prepayId and extData echoed.
// Every answer carries the transaction of its request.
//
// Settable by test code only (static field): appInstalled (default true).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXApiStandIn implements IWXAPI {

    /** Whether the WeChat app counts as installed (and recent enough). */
    public static boolean appInstalled = true;

    static final String ENTRY_ACTIVITY = ".wxapi.WXEntryActivity";
    static final String PAY_ENTRY_ACTIVITY = ".wxapi.WXPayEntryActivity";
    private static final String KEY_KIND = "wx_standin_kind";
    private static final String KIND_AUTH = "auth";
    private static final String KIND_SHARE = "share";
    private static final String KIND_PAY = "pay";

    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return appInstalled;
    }

    @Override
    public boolean isWXAppInstalled() {
        return appInstalled;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return appInstalled;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !appInstalled || context == null) {
            return false;
        }
        BaseResp resp;
        String kind;
        String entry;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            authResp.state = ((SendAuth.Req) req).state;
            resp = authResp;
            kind = KIND_AUTH;
            entry = ENTRY_ACTIVITY;
        } else if (req instanceof SendMessageToWX.Req) {
            if (((SendMessageToWX.Req) req).message == null) {
                return false;
            }
            resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            kind = KIND_SHARE;
            entry = ENTRY_ACTIVITY;
        } else if (req instanceof PayReq) {
            PayReq payReq = (PayReq) req;
            PayResp payResp = new PayResp();
            payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            payResp.prepayId = payReq.prepayId;
            payResp.extData = payReq.extData;
            resp = payResp;
            kind = KIND_PAY;
            entry = PAY_ENTRY_ACTIVITY;
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        resp.openId = req.openId;

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString(KEY_KIND, kind);
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + entry);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getExtras() == null) {
            return false;
        }
        String kind = intent.getStringExtra(KEY_KIND);
        BaseResp resp;
        if (KIND_AUTH.equals(kind)) {
            resp = new SendAuth.Resp();
        } else if (KIND_SHARE.equals(kind)) {
            resp = new SendMessageToWX.Resp();
        } else if (KIND_PAY.equals(kind)) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.fromBundle(intent.getExtras());
        handler.onResp(resp);
        return true;
    }
}

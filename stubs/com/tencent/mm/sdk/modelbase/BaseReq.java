// Stand-in for the WeChat SDK's request base class (com.tencent.mm.sdk.modelbase.BaseReq):
// the fields the app sets on the requests it sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Echoed back in the answer, so the caller can tell its requests apart. */
    public String transaction;
    public String openId;
}

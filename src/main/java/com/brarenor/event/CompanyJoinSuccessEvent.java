/*
 * Plain value carrier, not a BaseEvent: the constructor copies cid, name and logo into public
 * fields that callers may also overwrite.
 */
package com.brarenor.event;

/**
 * 司令部申请加入
 */
public class CompanyJoinSuccessEvent {

    public String mCid;
    public String mName;
    public String mLogo;

    public CompanyJoinSuccessEvent(String cid, String name, String logo) {
        mCid = cid;
        mName = name;
        mLogo = logo;
    }

}

/*
 * Describes one team member: uid, corps_uid, cname, phone, photo and status as Strings, and
 * addtime as a long that defaults to 0.
 */
package com.brarenor.bean;

/**
 * 球队成员
 */
public class TeamMemberBean {

    private String uid;
    private String corps_uid;
    private String cname;
    private String phone;
    private String photo;
    private long addtime;
    private String status;

    public String getUid() {
        return uid;
    }

    public String getCorps_uid() {
        return corps_uid;
    }

    public String getCname() {
        return cname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only writable field. Changing it alters just this object, so a list holding
     * the same instance sees the new value while other copies do not.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}

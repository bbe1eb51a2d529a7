/*
 * Carries six String fields for one entry, each with a plain getter and setter that store and
 * return values unchanged. Any field never set reads back as null.
 */
package com.brarenor.bean;

public class AttentionBean {

    private String cname;
    private String dengji;
    /**
     * gold is text here, while BookAcceptBean and CircleBean hold a field of the same name as an
     * int.
     */
    private String gold;
    private String jifen;
    private String photo;
    private String uid;

    public String getCname() {
        return cname;
    }

    public String getDengji() {
        return dengji;
    }

    public String getGold() {
        return gold;
    }

    public String getJifen() {
        return jifen;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUid() {
        return uid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDengji(String dengji) {
        this.dengji = dengji;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}

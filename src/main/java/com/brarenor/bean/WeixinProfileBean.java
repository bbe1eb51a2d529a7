/*
 * Holds the eight WeChat profile fields as Strings, each with a getter and a setter. Because the
 * class is abstract it is never created directly. Its two subclasses add no members, so both carry
 * exactly these fields and nothing else.
 */
package com.brarenor.bean;

/**
 * 微信用户信息的字段，WeixinInfoBean 与 event.WeixinInfoEvent 共用。
 * 两者不互相继承：EventBus 把事件也投给其父类的订阅者，WXEntryActivity 收 WeixinInfoEvent 后
 * 发出 WeixinInfoBean，LoginActivity 只收 WeixinInfoBean。
 */
public abstract class WeixinProfileBean {

    private String openid;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * sex is kept as text like every other field here, so a comparison must match the exact string
     * that was received.
     */
    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * Setters for every field let one subclass's values be moved into the other by pairing each
     * getter with its setter, since neither type can be cast to the other.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

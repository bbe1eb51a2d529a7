/*
 * Holds one exchange record. It is Serializable and read-only: status, type and the long addtime
 * are numeric, while num and gold are kept as strings. name, phone and adress sit beside the
 * item's img and wp_name.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * 兑换记录
 */
public class PointExchangedBean implements Serializable {

    private String img;
    private String wp_name;
    private String num;
    private String gold;
    private long addtime;
    private int status;
    private int type;
    private String name;
    private String phone;
    private String adress;

    public String getImg() {
        return img;
    }

    public String getWp_name() {
        return wp_name;
    }

    public String getNum() {
        return num;
    }

    public String getGold() {
        return gold;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdress() {
        return adress;
    }
}

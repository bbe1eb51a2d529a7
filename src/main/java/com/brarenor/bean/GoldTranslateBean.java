/*
 * Holds one line of a sports-coin history. type is an int, gold and cgold are strings, and addtime
 * is a long. It has only getters.
 */
package com.brarenor.bean;

/**
 * 运动币明细
 */
public class GoldTranslateBean {

    private int type;
    private String gold;
    private String cgold;
    private long addtime;
    private String msg;

    public int getType() {
        return type;
    }

    public String getGold() {
        return gold;
    }

    public String getCgold() {
        return cgold;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getMsg() {
        return msg;
    }
}

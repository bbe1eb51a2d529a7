/*
 * Holds one row of a team standings table. Every field is a String with a getter but no setter or
 * constructor, so values stay null unless set by reflection. Counts such as win, lost or jifen
 * must be parsed before any arithmetic.
 */
package com.brarenor.bean;

/**
 * 全城赛事球队积分榜
 */
public class QcssSortBean {

    private String corps_id;
    private String logo;
    private String title;
    private String num;
    private String win;
    private String lost;
    private String ping;
    private String jin;
    private String diu;
    private String jifen;

    public String getCorps_id() {
        return corps_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public String getWin() {
        return win;
    }

    public String getLost() {
        return lost;
    }

    public String getPing() {
        return ping;
    }

    public String getJin() {
        return jin;
    }

    public String getDiu() {
        return diu;
    }

    public String getJifen() {
        return jifen;
    }
}

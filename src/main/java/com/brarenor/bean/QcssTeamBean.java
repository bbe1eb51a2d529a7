/*
 * Read-only view of one team in the user's team list: an int id plus title, logo and three count_
 * Strings. With no setters, id stays 0 and the Strings stay null until reflection fills them.
 */
package com.brarenor.bean;

/**
 * 全城赛事我的球队
 */
public class QcssTeamBean {

    private int id;
    private String title;
    private String logo;
    private String count_order;
    private String count_num;
    private String count_shenglv;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getCount_order() {
        return count_order;
    }

    public String getCount_num() {
        return count_num;
    }

    public String getCount_shenglv() {
        return count_shenglv;
    }
}

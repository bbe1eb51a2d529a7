/*
 * Holds one city-wide event: id, title, banner, start and end dates and bm_num, all as strings.
 * Only is_down is an int.
 */
package com.brarenor.bean;

/**
 * 全城赛事
 */
public class QcssBean {

    private String id;
    private String title;
    private String banner;
    private String sdate;
    private String edate;
    private String bm_num;
    private int is_down;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getSdate() {
        return sdate;
    }

    public String getEdate() {
        return edate;
    }

    public String getBm_num() {
        return bm_num;
    }

    public int getIs_down() {
        return is_down;
    }
}

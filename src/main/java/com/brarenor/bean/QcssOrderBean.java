/*
 * Holds one challenge in a city-wide event. It pairs one team's corps_id, logo and title with the
 * other side's pk_corps_id, pk_corps_title and pk_corps_logo. The counts, time, adress, the cptype
 * and mtype codes and pk_over are all read-only strings, so any comparison or arithmetic on them
 * needs parsing first.
 */
package com.brarenor.bean;

/**
 * 全城赛事约战
 */
public class QcssOrderBean {

    private String id;
    private String corps_id;
    private String logo;
    private String title;
    private String count_num;
    private String count_jifen;
    private String time;
    private String adress;
    private String cptype;
    private String mtype;
    /**
     * The pk_corps_ fields describe the opposing team and may be absent while no opponent has
     * accepted.
     */
    private String pk_corps_id;
    private String pk_corps_title;
    private String pk_corps_logo;
    private String pk_over;

    public String getId() {
        return id;
    }

    public String getCorps_id() {
        return corps_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getCount_num() {
        return count_num;
    }

    public String getCount_jifen() {
        return count_jifen;
    }

    public String getTime() {
        return time;
    }

    public String getAdress() {
        return adress;
    }

    public String getCptype() {
        return cptype;
    }

    public String getMtype() {
        return mtype;
    }

    public String getPk_corps_id() {
        return pk_corps_id;
    }

    public String getPk_corps_title() {
        return pk_corps_title;
    }

    public String getPk_corps_logo() {
        return pk_corps_logo;
    }

    public String getPk_over() {
        return pk_over;
    }
}

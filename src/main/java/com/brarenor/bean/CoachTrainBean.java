/*
 * Holds one training course. It is Serializable so it can be passed whole between screens or
 * saved. It has only getters; zan is the one int field, and price, days and area_id are kept as
 * text.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * 培训课程
 */
public class CoachTrainBean implements Serializable {

    private String id;
    private String img;
    private String title;
    private String type;
    /**
     * Only zan is numeric; the price and other counts are strings.
     */
    private int zan;
    private String price;
    private String adress;
    private String tel;
    private String msg;
    private String area_id;
    private String days;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getZan() {
        return zan;
    }

    public String getPrice() {
        return price;
    }

    public String getAdress() {
        return adress;
    }

    public String getTel() {
        return tel;
    }

    public String getMsg() {
        return msg;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getDays() {
        return days;
    }
}

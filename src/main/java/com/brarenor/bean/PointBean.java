/*
 * Holds one goods item that can be bought with points. It is Serializable and read-only. Besides
 * its string id, name, img and adress, it has three int fields: c_num, y_num and gold.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * 积分兑换商品
 */
public class PointBean implements Serializable {

    private String id;
    private String name;
    private String img;
    private String adress;
    private int c_num;
    private int y_num;
    private int gold;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getAdress() {
        return adress;
    }

    public int getC_num() {
        return c_num;
    }

    public int getY_num() {
        return y_num;
    }

    public int getGold() {
        return gold;
    }
}

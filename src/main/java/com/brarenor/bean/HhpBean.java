/*
 * Holds one red and yellow card ranking row. The hong and huang counts are strings, not numbers.
 */
package com.brarenor.bean;

/**
 * 红黄牌榜
 */
public class HhpBean {

    private String name;
    private String title;
    private String hong;
    private String huang;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getHong() {
        return hong;
    }

    public String getHuang() {
        return huang;
    }
}

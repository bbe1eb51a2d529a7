/*
 * One scorer-list row: name, title and jin, each a read-only String.
 */
package com.brarenor.bean;

/**
 * 射手榜
 */
public class ShoterBean {

    private String name;
    private String title;
    private String jin;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getJin() {
        return jin;
    }
}

/*
 * Holds one points event, identified by a string id and title.
 */
package com.brarenor.bean;

/**
 * 积分赛事
 */
public class JifenGameBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

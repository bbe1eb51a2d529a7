/*
 * Holds a guessing-project type with a string id, name and logo. It has only getters.
 */
package com.brarenor.bean;

/**
 * 竞猜项目类型
 */
public class BaseBean {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}

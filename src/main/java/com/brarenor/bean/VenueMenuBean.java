package com.brarenor.bean;

/**
 * 首页菜单
 */
public class VenueMenuBean {

    private String id;
    private String name;
    private int localUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLocalUrl() {
        return localUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalUrl(int localUrl) {
        this.localUrl = localUrl;
    }
}

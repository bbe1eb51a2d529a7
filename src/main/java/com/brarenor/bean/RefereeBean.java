/*
 * Read-only pair of a referee's uid and name, both Strings.
 */
package com.brarenor.bean;

/**
 * 裁判
 */
public class RefereeBean {

    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}

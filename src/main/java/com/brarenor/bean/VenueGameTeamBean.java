/*
 * Read-only id and title pair for one of a company's teams or activities.
 */
package com.brarenor.bean;

/**
 * 企业的球队/活动
 */
public class VenueGameTeamBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

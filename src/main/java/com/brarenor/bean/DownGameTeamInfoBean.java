/*
 * Holds one offline-match team: logo, title, msg and content, all read-only strings.
 */
package com.brarenor.bean;

/**
 * 线下赛球队信息
 */
public class DownGameTeamInfoBean {

    private String logo;
    private String title;
    private String msg;
    private String content;

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}

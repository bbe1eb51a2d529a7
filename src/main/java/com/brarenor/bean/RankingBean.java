/*
 * One entry of a ranking list. It carries person fields (cname, photo, sex, shengao) alongside
 * team fields (logo, title). All nine fields are Strings with getters only, so num and shenglv
 * need parsing before comparison, and unset fields read as null.
 */
package com.brarenor.bean;

/**
 * 排行榜
 */
public class RankingBean {

    private String id;
    private String cname;
    private String photo;
    private String sex;
    private String shengao;
    private String num;
    private String shenglv;
    private String logo;
    private String title;

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getShengao() {
        return shengao;
    }

    public String getNum() {
        return num;
    }

    public String getShenglv() {
        return shenglv;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds a string id and pk_num for an accepted challenge.
 */
package com.brarenor.bean;

/**
 * 约赛信息（应战列表的 pk_info）
 */
public class QcssAcceptBean {

    private String id;
    private String pk_num;

    public String getId() {
        return id;
    }

    public String getPk_num() {
        return pk_num;
    }
}

/*
 * Holds what the referee-fee payment screen needs. The now_ fields give one team's logo, title,
 * pk_paiming, pk_num and pk_jifen; to_title names the other side; pay_num is the only int. It has
 * only getters.
 */
package com.brarenor.bean;

/**
 * 全城赛事裁判费支付信息
 */
public class QcssPayBean {

    private String now_logo;
    private String now_title;
    private String now_pk_paiming;
    private String now_pk_num;
    private String now_pk_jifen;
    private String to_title;
    private int pay_num;

    public String getNow_logo() {
        return now_logo;
    }

    public String getNow_title() {
        return now_title;
    }

    public String getNow_pk_paiming() {
        return now_pk_paiming;
    }

    public String getNow_pk_num() {
        return now_pk_num;
    }

    public String getNow_pk_jifen() {
        return now_pk_jifen;
    }

    public String getTo_title() {
        return to_title;
    }

    public int getPay_num() {
        return pay_num;
    }
}

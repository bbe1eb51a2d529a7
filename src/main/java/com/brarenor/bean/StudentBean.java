/*
 * One student or customer order row. addtime is a long, while pay_price, num and the other fields
 * are Strings. All are read-only, so a missing addtime reads as 0 rather than null and should be
 * checked before it is formatted.
 */
package com.brarenor.bean;

/**
 * 学员/客户订单
 */
public class StudentBean {

    private String photo;
    private long addtime;
    private String order_id;
    private String pay_price;
    private String cname;
    private String sex;
    private String dengji;
    private String phone;
    private String num;

    public String getPhoto() {
        return photo;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getCname() {
        return cname;
    }

    public String getSex() {
        return sex;
    }

    public String getDengji() {
        return dengji;
    }

    public String getPhone() {
        return phone;
    }

    public String getNum() {
        return num;
    }
}

/*
 * One bookable time slot. time names the slot, price holds its cost as a String, and isSelect is a
 * selection flag that starts false. All three have setters, so slot lists can be built and toggled
 * on the device.
 */
package com.brarenor.bean;

/**
 * 场地时段：time 为时段名（hour1..hour24），price 为该时段价格
 */
public class TimeBean {

    private String time;
    private String price;
    private boolean isSelect;

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

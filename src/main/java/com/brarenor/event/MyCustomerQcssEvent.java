/*
 * Wraps QcssRefereeOrderBean items in data with count_page and count_num. The getter hands back
 * the stored list reference itself, so sorting or removing items on the returned list also changes
 * what this event holds.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssRefereeOrderBean;

import java.util.List;

/**
 * @description 约图赢钱 eventbus事件bean
 */
public class MyCustomerQcssEvent extends BaseEvent {
    private List<QcssRefereeOrderBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<QcssRefereeOrderBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<QcssRefereeOrderBean> data) {
        this.data = data;
    }
}

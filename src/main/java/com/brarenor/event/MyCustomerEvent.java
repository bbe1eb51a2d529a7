/*
 * Holds StudentBean entries in data with count_page and count_num. The counters are ints and are
 * never checked, so any value, negatives included, is kept as passed. Unset counters read as 0 and
 * an unset list reads as null.
 */
package com.brarenor.event;

import com.brarenor.bean.StudentBean;

import java.util.List;

/**
 * @description 我的学生 eventbus事件bean
 */
public class MyCustomerEvent extends BaseEvent {
    private List<StudentBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<StudentBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<StudentBean> data) {
        this.data = data;
    }
}

/*
 * Holds a PointBean list with count_page and count_num. Setting data to an empty list and leaving
 * it null are different states, and getData returns exactly what was last stored.
 */
package com.brarenor.event;

import com.brarenor.bean.PointBean;

import java.util.List;

/**
 * @description 积分列表 eventbus事件bean
 */
public class MyPointEvent extends BaseEvent {
    private List<PointBean> data;
    private int count_page;
    private int count_num;

    public int getCount_page() {
        return count_page;
    }

    public int getCount_num() {
        return count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public List<PointBean> getData() {
        return data;
    }

    public void setData(List<PointBean> data) {
        this.data = data;
    }
}

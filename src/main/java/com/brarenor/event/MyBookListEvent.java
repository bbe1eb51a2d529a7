/*
 * Holds OrderBean entries in data with count_page and count_num. Each setter overwrites the
 * previous value outright, so storing a new list replaces the old one rather than appending to it.
 */
package com.brarenor.event;

import com.brarenor.bean.OrderBean;

import java.util.List;

/**
 * @description 获取教练订单列表 eventbus事件bean
 */
public class MyBookListEvent extends BaseEvent {
    private List<OrderBean> data;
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

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }
}

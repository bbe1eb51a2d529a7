/*
 * Wraps an EquipmentBean list with count_page and count_num. The setters store values without
 * checks, so a negative or zero count, or a null list, passes through unchanged to whoever reads
 * it.
 */
package com.brarenor.event;

import com.brarenor.bean.EquipmentBean;

import java.util.List;

/**
 * @description 设备租赁 通过关键字搜索 eventbus事件bean
 */
public class EquipmentSearchEvent extends BaseEvent {
    private List<EquipmentBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<EquipmentBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<EquipmentBean> data) {
        this.data = data;
    }
}

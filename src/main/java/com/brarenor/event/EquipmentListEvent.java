/*
 * Holds a list of EquipmentBean items plus two int counters, count_page and count_num. The
 * counters default to 0 and are not derived from data, so they need not match the list size; data
 * stays null until setData is called.
 */
package com.brarenor.event;

import com.brarenor.bean.EquipmentBean;

import java.util.List;

/**
 * @description 设备租赁列表(按距离筛选和按类型筛选) eventbus事件bean
 */
public class EquipmentListEvent extends BaseEvent {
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

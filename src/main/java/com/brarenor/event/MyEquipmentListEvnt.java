/*
 * Carries an EquipmentBean list with count_page and count_num, the same field layout as the
 * EquipmentBean list and search events. The class declares no constructor, so all three fields are
 * filled through the setters.
 */
package com.brarenor.event;

import com.brarenor.bean.EquipmentBean;

import java.util.List;

/**
 * @description 获取用户设备租赁订单 eventbus事件bean
 */
public class MyEquipmentListEvnt extends BaseEvent {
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

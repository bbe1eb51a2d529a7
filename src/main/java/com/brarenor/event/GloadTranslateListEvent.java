/*
 * Holds GoldTranslateBean entries in data, with count_page and count_num beside them. None of the
 * setters validate input: null lists and any int value are stored as they come, and the getters
 * return them unchanged.
 */
package com.brarenor.event;

import com.brarenor.bean.GoldTranslateBean;

import java.util.List;

/**
 * @description 获取换算金币比率 eventbus事件bean
 */
public class GloadTranslateListEvent extends BaseEvent {
    private List<GoldTranslateBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<GoldTranslateBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<GoldTranslateBean> data) {
        this.data = data;
    }
}

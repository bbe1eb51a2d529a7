/*
 * Holds GuessingBean entries in data with count_page and count_num. The list keeps whatever order
 * the setter received, because this class does no sorting or ranking of its own. Empty and null
 * lists are both stored as given.
 */
package com.brarenor.event;

import com.brarenor.bean.GuessingBean;

import java.util.List;

/**
 * @description 中奖排行 eventbus事件bean
 */
public class GuessingDrawWinnerEvent extends BaseEvent {
    private List<GuessingBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<GuessingBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<GuessingBean> data) {
        this.data = data;
    }
}

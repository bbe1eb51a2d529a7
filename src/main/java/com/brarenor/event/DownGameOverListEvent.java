/*
 * Carries a list of DownGameOverBean entries with two int counters, each in its own field behind a
 * plain getter and setter.
 */
package com.brarenor.event;

import com.brarenor.bean.DownGameOverBean;

import java.util.List;

public class DownGameOverListEvent extends BaseEvent {
    /**
     * Both counters start at 0 and are never compared with data's size.
     */
    private int count_num;
    private int count_page;
    private List<DownGameOverBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<DownGameOverBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<DownGameOverBean> data) {
        this.data = data;
    }

}

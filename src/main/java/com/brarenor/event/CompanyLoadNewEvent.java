/*
 * Carries a list of CompanyBean entries with two int counters, the same shape as part of
 * CompanyLoadEvent but under its own type.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;

import java.util.List;

/**
 * 司令部加载新数据
 */
public class CompanyLoadNewEvent extends BaseEvent {

    /**
     * Counters default to 0 and are not checked against the size of data.
     */
    private int count_num;
    private int count_page;
    private List<CompanyBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<CompanyBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<CompanyBean> data) {
        this.data = data;
    }

}

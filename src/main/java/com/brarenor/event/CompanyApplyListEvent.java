/*
 * Carries a list of AccountBean entries with two int counters, each in its own field behind a
 * plain getter and setter, with no logic beyond storing and returning them.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;

import java.util.List;

/**
 * 加盟商审核列表
 * */
public class CompanyApplyListEvent extends BaseEvent {
    /**
     * Both counters default to 0 and are not compared with the size of data.
     */
    private int count_num;
    private int count_page;
    private List<AccountBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<AccountBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<AccountBean> data) {
        this.data = data;
    }

}

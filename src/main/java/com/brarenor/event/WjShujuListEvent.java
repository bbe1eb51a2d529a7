/*
 * Event carrying a list of YdjkzxShujuBean items plus two int counters, count_num and count_page.
 * The counters read 0 until set, and nothing here checks them against the list size.
 */
package com.brarenor.event;

import com.brarenor.bean.YdjkzxShujuBean;

import java.util.List;

public class WjShujuListEvent extends BaseEvent {
    private int count_num;
    private int count_page;
    private List<YdjkzxShujuBean> data;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<YdjkzxShujuBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<YdjkzxShujuBean> data) {
        this.data = data;
    }
}

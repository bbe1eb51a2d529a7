/*
 * Stores HotGameBean entries with count_page and count_num, exactly like the other HotGameBean
 * list events here. Only the class differs, so the type is what separates this result from the
 * others.
 */
package com.brarenor.event;

import com.brarenor.bean.HotGameBean;

import java.util.List;

/**
 * @description 发起比赛 eventbus事件bean
 */
public class MyGameStartEvent extends BaseEvent {
    private List<HotGameBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<HotGameBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<HotGameBean> data) {
        this.data = data;
    }
}

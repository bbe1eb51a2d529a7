/*
 * Carries MessageBean entries in data alongside count_page and count_num. The three setters are
 * independent, so a caller that sets only data leaves both counters at 0, and readers see that
 * zero as the count.
 */
package com.brarenor.event;

import com.brarenor.bean.MessageBean;

import java.util.List;

/**
 * @description 获取我的信息列表 eventbus事件bean
 */
public class MyMessageListEvent extends BaseEvent {
    private List<MessageBean> data;
    private int count_page;
    private int count_num;

    public int getCount_page() {
        return count_page;
    }

    public int getCount_num() {
        return count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }
}

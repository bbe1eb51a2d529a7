/*
 * Holds an AttentionBean list with count_page and count_num. The getters and setters are plain
 * field access, and an empty list and a null list are both stored as given, so readers must check
 * for null before iterating.
 */
package com.brarenor.event;

import com.brarenor.bean.AttentionBean;

import java.util.List;

/**
 * @description 获取用户关注的列表 eventbus事件bean
 */
public class MyAttentionListEvent extends BaseEvent {
    private List<AttentionBean> data;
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

    public List<AttentionBean> getData() {
        return data;
    }

    public void setData(List<AttentionBean> data) {
        this.data = data;
    }
}

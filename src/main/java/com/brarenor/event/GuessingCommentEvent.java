/*
 * Carries a CommentBean list and two int counters, count_page and count_num. The list is neither
 * copied nor wrapped, so a caller that edits the returned list changes the event's contents for
 * every other reader.
 */
package com.brarenor.event;

import com.brarenor.bean.CommentBean;

import java.util.List;

/**
 * @description 获取竞猜评论 eventbus事件bean
 */
public class GuessingCommentEvent extends BaseEvent {
    private List<CommentBean> data;
    private int count_page;
    private int count_num;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<CommentBean> getData() {
        return data;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }
}

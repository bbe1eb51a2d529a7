/*
 * Paged result extending BaseEvent: count_num and count_page hold the totals, and data holds a
 * list of AttentionBean items.
 */
package com.brarenor.event;

import com.brarenor.bean.AttentionBean;

import java.util.List;

public class AttentionMeListEvent extends BaseEvent {
	private int count_num;//总条数
    private int count_page;//总页数
    /**
     * Stays null, not empty, until setData is called, so callers must check it before iterating.
     */
    private List<AttentionBean> data;
	public int getCount_num() {
		return count_num;
	}
	public int getCount_page() {
		return count_page;
	}
	public List<AttentionBean> getData() {
		return data;
	}
	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}
	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}
	public void setData(List<AttentionBean> data) {
		this.data = data;
	}
    
}

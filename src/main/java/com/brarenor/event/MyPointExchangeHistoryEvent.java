/*
 * Carries a page of PointExchangedBean records plus the count_num and count_page integers, each
 * stored by its setter and returned as is by its getter.
 */
package com.brarenor.event;

import com.brarenor.bean.PointExchangedBean;

import java.util.List;

/**
 * 我的积分记录事件
 * 
 */
public class MyPointExchangeHistoryEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Null until setData runs; the setter keeps the caller's list reference rather than a copy.
	 */
	private List<PointExchangedBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<PointExchangedBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<PointExchangedBean> data) {
		this.data = data;
	}

}

/*
 * Holds a VenueBean list plus the count_num and count_page integers; setters assign directly and
 * getters return what was stored.
 */
package com.brarenor.event;

import com.brarenor.bean.VenueBean;

import java.util.List;

/**
 * 场馆管理列表的事件
 * 
 */
public class VenueManagerListEvent extends BaseEvent {
	/**
	 * Both integers read 0 until their setters are called.
	 */
	private int count_num;
	private int count_page;
	private List<VenueBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<VenueBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<VenueBean> data) {
		this.data = data;
	}

}

/*
 * Bundles a VenueBean list and the count_num and count_page integers, set and returned through
 * plain accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.VenueBean;

import java.util.List;

/**
 * 场馆列表事件
 * 
 */
public class VenueSearchEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Null until setData is called; getData hands back the exact list object that was passed in.
	 */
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

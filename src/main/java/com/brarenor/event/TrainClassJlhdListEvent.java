/*
 * Holds a CoachBean list and the count_num and count_page integers, each written by a setter and
 * read back unchanged.
 */
package com.brarenor.event;

import com.brarenor.bean.CoachBean;

import java.util.List;

/**
 * 我的班级教练活动列表
 * 
 */
public class TrainClassJlhdListEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Null until setData runs; the caller's list is stored by reference.
	 */
	private List<CoachBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<CoachBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<CoachBean> data) {
		this.data = data;
	}

}

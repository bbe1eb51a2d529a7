/*
 * Carries a TrainYdwhkBean list and the count_num and count_page integers, each assigned and
 * returned without checks.
 */
package com.brarenor.event;

import com.brarenor.bean.TrainYdwhkBean;

import java.util.List;

/**
 * 我的班级运动文化课中发起课程列表
 * 
 */
public class TrainClassYdwhkAddListEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Stays null until setData is called; getData returns the same list object that was stored.
	 */
	private List<TrainYdwhkBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<TrainYdwhkBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<TrainYdwhkBean> data) {
		this.data = data;
	}

}

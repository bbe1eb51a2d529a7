/*
 * Carries a CompanyBean list and the count_num and count_page integers, each assigned by its
 * setter and returned as stored.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;

import java.util.List;

/**
 * 我的班级列表
 * 
 */
public class TrainAllClassEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Null until setData runs; holds the caller's list reference.
	 */
	private List<CompanyBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<CompanyBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<CompanyBean> data) {
		this.data = data;
	}

}

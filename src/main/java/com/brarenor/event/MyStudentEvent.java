/*
 * Holds a list of StudentBean entries and the count_num and count_page integers, set and read back
 * through plain accessors with no checks.
 */
package com.brarenor.event;

import com.brarenor.bean.StudentBean;

import java.util.List;

/**
 * 我的管理学员事件
 * 
 */
public class MyStudentEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Stays null until setData is called; the list passed in is stored by reference.
	 */
	private List<StudentBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<StudentBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<StudentBean> data) {
		this.data = data;
	}

}

/*
 * Carries a QcssSortBean list and the count_num and count_page integers; setters assign directly
 * and getters return the stored values.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssSortBean;

import java.util.List;

/**
 * QCSS排序事件
 * 
 */
public class QcssGameSortEvent extends BaseEvent {

	private int count_num;
	private int count_page;
	/**
	 * Null until setData is called; the caller's list is kept by reference, so edits to it remain
	 * visible here.
	 */
	private List<QcssSortBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<QcssSortBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<QcssSortBean> data) {
		this.data = data;
	}
	
	

}

/*
 * Holds a QcssOrderBean list with the count_num and count_page integers, each written by a setter
 * and returned unchanged.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssOrderBean;

import java.util.List;

/**
 * qcss获取已结束订单列表事件
 * 
 */
public class QcssOderOverListEvent extends BaseEvent {

	private int count_num;
	private int count_page;
	/**
	 * Null until setData runs; the list reference is stored, not copied.
	 */
	private List<QcssOrderBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<QcssOrderBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<QcssOrderBean> data) {
		this.data = data;
	}

	
}

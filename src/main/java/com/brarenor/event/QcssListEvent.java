/*
 * Holds a QcssBean list with the count_num and count_page integers, moved in and out through
 * direct field accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssBean;

import java.util.List;

/**
 * qcss列表
 * 
 */
public class QcssListEvent extends BaseEvent {

	/**
	 * Both integers start at 0 and keep whatever value the setters receive, including negatives.
	 */
	private int count_num;
	private int count_page;
	private List<QcssBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<QcssBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<QcssBean> data) {
		this.data = data;
	}

}

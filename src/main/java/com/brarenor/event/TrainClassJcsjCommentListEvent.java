/*
 * Holds a CircleCommentBean list with the count_num and count_page integers; accessors assign and
 * return fields directly.
 */
package com.brarenor.event;

import com.brarenor.bean.CircleCommentBean;

import java.util.List;

/**
 * 基础数据评论列表事件
 * 
 */
public class TrainClassJcsjCommentListEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	/**
	 * Stays null until setData is called, and getData returns the same list object that was passed
	 * in.
	 */
	private List<CircleCommentBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<CircleCommentBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<CircleCommentBean> data) {
		this.data = data;
	}

}

/*
 * Holds a TrainYdwhkBean list, the count_num and count_page integers and an is_jiaolian integer,
 * all stored and read back through direct accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.TrainYdwhkBean;

import java.util.List;

/**
 * 我的班级运动文化课课程列表
 * 
 */
public class TrainClassYdwhkListEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	private List<TrainYdwhkBean> data;
	/**
	 * Accepts any int without a range check and reads 0 before setIs_jiaolian runs.
	 */
	private int is_jiaolian;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<TrainYdwhkBean> getData() {
		return data;
	}

	public int getIs_jiaolian() {
		return is_jiaolian;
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

	public void setIs_jiaolian(int is_jiaolian) {
		this.is_jiaolian = is_jiaolian;
	}

}

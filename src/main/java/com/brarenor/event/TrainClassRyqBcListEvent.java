/*
 * Carries a TrainRyqBean list, the count_num and count_page integers and an is_jiaolian integer,
 * all passed through plain accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.TrainRyqBean;

import java.util.List;

/**
 * 荣誉墙比赛列表
 * 
 */
public class TrainClassRyqBcListEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	private List<TrainRyqBean> data;
	/**
	 * An int with no range check; it stays 0 until setIs_jiaolian is called.
	 */
	private int is_jiaolian;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<TrainRyqBean> getData() {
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

	public void setData(List<TrainRyqBean> data) {
		this.data = data;
	}

	public void setIs_jiaolian(int is_jiaolian) {
		this.is_jiaolian = is_jiaolian;
	}

}

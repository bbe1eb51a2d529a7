/*
 * Carries a TrainJcsjBean list, the count_num and count_page integers, an is_jiaolian integer and
 * one CompanyBean under studentArr; all are set and read through direct accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.TrainJcsjBean;

import java.util.List;

/**
 * 我的班级基础素质列表事件
 * 
 */
public class TrainClassJcsjListEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	private List<TrainJcsjBean> data;
	/**
	 * An int, not a boolean; it reads 0 until setIs_jiaolian runs.
	 */
	private int is_jiaolian;
	/**
	 * Holds one CompanyBean object, not a list; null unless setStudentArr runs.
	 */
	private CompanyBean studentArr;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<TrainJcsjBean> getData() {
		return data;
	}

	public int getIs_jiaolian() {
		return is_jiaolian;
	}

	public CompanyBean getStudentArr() {
		return studentArr;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<TrainJcsjBean> data) {
		this.data = data;
	}

	public void setIs_jiaolian(int is_jiaolian) {
		this.is_jiaolian = is_jiaolian;
	}

	public void setStudentArr(CompanyBean studentArr) {
		this.studentArr = studentArr;
	}

}

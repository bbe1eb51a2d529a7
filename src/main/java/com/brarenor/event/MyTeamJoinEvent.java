/*
 * Holds a TeamBean list and the count_num and count_page integers, each passed through its
 * accessor without validation.
 */
package com.brarenor.event;

import com.brarenor.bean.TeamBean;

import java.util.List;

/**
 * 我的加入球队事件
 * 
 */
public class MyTeamJoinEvent extends BaseEvent {
	private int count_num;
	private int count_page;
	private List<TeamBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<TeamBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	/**
	 * Keeps the given list reference, so later changes by the caller show through getData; passing
	 * null clears it.
	 */
	public void setData(List<TeamBean> data) {
		this.data = data;
	}

}

/*
 * Same paged shape as CircleListEvent: count_num and count_page totals plus a data list of
 * CircleBean, all on top of BaseEvent.
 */
package com.brarenor.event;

import com.brarenor.bean.CircleBean;

import java.util.List;

public class CirclePersonalListEvent extends BaseEvent {//个人动态列表获取
	
	private int count_num;//总条数
    private int count_page;//总页数
    /**
     * Remains null unless setData runs, so callers must check it before iterating.
     */
    private List<CircleBean> data;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<CircleBean> getData() {
		return data;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<CircleBean> data) {
		this.data = data;
	}
}

/*
 * Carries a QcssOrderBean list, the count_num and count_page integers, and one QcssBean under
 * sinfo, all assigned and returned without checks.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssBean;
import com.brarenor.bean.QcssOrderBean;

import java.util.List;

/**
 * qcss获取订单列表事件
 * 
 */
public class QcssOderListEvent extends BaseEvent {

	private int count_num;
	private int count_page;
	private List<QcssOrderBean> data;
	/**
	 * A single QcssBean kept alongside the order list; it stays null unless setSinfo is called,
	 * independent of data.
	 */
	private QcssBean sinfo;

	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<QcssOrderBean> getData() {
		return data;
	}

	public QcssBean getSinfo() {
		return sinfo;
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

	public void setSinfo(QcssBean sinfo) {
		this.sinfo = sinfo;
	}

}

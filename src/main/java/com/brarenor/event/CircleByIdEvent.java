/*
 * Extends BaseEvent with one CircleBean in data, null until setData is called.
 */
package com.brarenor.event;

import com.brarenor.bean.CircleBean;

public class CircleByIdEvent extends BaseEvent {//按ID获取圈子数据
	
	private CircleBean data;

	public CircleBean getData() {
		return data;
	}

	public void setData(CircleBean data) {
		this.data = data;
	}	
}

/*
 * Holds a single QcssPayBean under data, null until setData stores it.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssPayBean;

/**
 * Qcss支付事件
 * 
 */
public class QcssPayEvent extends BaseEvent {
	private QcssPayBean data;

	public QcssPayBean getData() {
		return data;
	}

	public void setData(QcssPayBean data) {
		this.data = data;
	}

	

}

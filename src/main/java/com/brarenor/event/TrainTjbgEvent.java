/*
 * Pairs two WjShebeiBean objects, new_data and old_data, each set and read separately; either
 * stays null if its setter was never called.
 */
package com.brarenor.event;

import com.brarenor.bean.WjShebeiBean;

/**
 * 测评报告事件
 * 
 */
public class TrainTjbgEvent extends BaseEvent {

	private WjShebeiBean new_data;
	private WjShebeiBean old_data;

	public WjShebeiBean getNew_data() {
		return new_data;
	}

	public WjShebeiBean getOld_data() {
		return old_data;
	}

	public void setNew_data(WjShebeiBean new_data) {
		this.new_data = new_data;
	}

	public void setOld_data(WjShebeiBean old_data) {
		this.old_data = old_data;
	}

}

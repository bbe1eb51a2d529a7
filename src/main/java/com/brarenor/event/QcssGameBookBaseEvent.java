/*
 * Groups a QcssBean under sinfo, a QcssTeamBean under data and the caipan_price integer, each
 * exposed by a getter and setter without checks.
 */
package com.brarenor.event;

import com.brarenor.bean.QcssBean;
import com.brarenor.bean.QcssTeamBean;

public class QcssGameBookBaseEvent extends BaseEvent {

	private QcssBean sinfo;
	private QcssTeamBean data;
	/**
	 * Defaults to 0 until setCaipan_price runs.
	 */
	private int caipan_price;

	public int getCaipan_price() {
		return caipan_price;
	}

	public QcssTeamBean getData() {
		return data;
	}

	public QcssBean getSinfo() {
		return sinfo;
	}

	public void setCaipan_price(int caipan_price) {
		this.caipan_price = caipan_price;
	}

	public void setData(QcssTeamBean data) {
		this.data = data;
	}

	public void setSinfo(QcssBean sinfo) {
		this.sinfo = sinfo;
	}

}

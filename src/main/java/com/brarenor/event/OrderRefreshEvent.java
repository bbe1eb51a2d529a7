/*
 * Wraps one isTeam flag, set through setIsTeam in the constructor and changeable afterward.
 */
package com.brarenor.event;

/**
 * 订单申请刷新事件
 * 
 */
public class OrderRefreshEvent {

	private boolean isTeam;

	public OrderRefreshEvent(boolean isTeam) {
		setIsTeam(isTeam);
	}

	public boolean isTeam() {
		return isTeam;
	}

	public void setIsTeam(boolean isTeam) {
		this.isTeam = isTeam;
	}

}

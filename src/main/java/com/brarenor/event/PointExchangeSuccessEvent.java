/*
 * Pairs two public integers, num and gold, assigned once by the constructor.
 */
package com.brarenor.event;

/**
 * 积分兑换成功事件
 * 
 */
public class PointExchangeSuccessEvent {
	public int num;
	public int gold;
	
	public PointExchangeSuccessEvent(int num,int gold) {
		this.num = num;
		this.gold = gold;
	}

}

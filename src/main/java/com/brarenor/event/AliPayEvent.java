/*
 * Extends BaseEvent with two string fields, data and order_id, each with a plain getter and
 * setter.
 */
package com.brarenor.event;

public class AliPayEvent extends BaseEvent {
	
	private String data;
	private String order_id;
	
	public String getData() {
		return data;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}

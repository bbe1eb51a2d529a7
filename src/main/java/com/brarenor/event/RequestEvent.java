/*
 * Describes one request through a RequestData.DataEnum, a string parameter map and an int method
 * code, all held by plain accessors.
 */
package com.brarenor.event;

import com.brarenor.configure.RequestData;

import java.util.Map;

/**
 * 请求事件
 * 
 * 
 */
public class RequestEvent {
	/** 请求接口 */
	private RequestData.DataEnum dataEnum;
	/** 请求参数 */
	private Map<String, String> map;
	/** get或post */
	private int method;

	public RequestData.DataEnum getDataEnum() {
		return dataEnum;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public int getMethod() {
		return method;
	}

	public void setDataEnum(RequestData.DataEnum dataEnum) {
		this.dataEnum = dataEnum;
	}

	/**
	 * Keeps the caller's map reference rather than a copy, so later edits to that map are seen by
	 * getMap.
	 */
	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public void setMethod(int method) {
		this.method = method;
	}

}

/*
 * Holds one titled group with an id, title and stime, plus the list of DownGameScheduleBean
 * records that belong to it; all fields are plain with no logic.
 */
package com.brarenor.bean;

import java.util.List;

public class DownGameScheduleListBean {

	private String id;
	private String title;
	private String stime;
	/**
	 * Null until set.
	 */
	private List<DownGameScheduleBean> pk_list;

	public String getId() {
		return id;
	}

	public List<DownGameScheduleBean> getPk_list() {
		return pk_list;
	}

	public String getStime() {
		return stime;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPk_list(List<DownGameScheduleBean> pk_list) {
		this.pk_list = pk_list;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Holds a single list of TeamMemberBean entries, null until setData stores the caller's reference.
 */
package com.brarenor.event;

import com.brarenor.bean.TeamMemberBean;

import java.util.List;

/**
 * 荣誉墙学生列表事件
 * 
 */
public class TrainRyqMemberEvent extends BaseEvent {
	private List<TeamMemberBean> data;

	public List<TeamMemberBean> getData() {
		return data;
	}

	public void setData(List<TeamMemberBean> data) {
		this.data = data;
	}

}

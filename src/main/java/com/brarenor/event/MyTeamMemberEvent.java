/*
 * Holds one list of TeamMemberBean entries, null until setData stores the caller's reference.
 */
package com.brarenor.event;

import com.brarenor.bean.TeamMemberBean;

import java.util.List;

/**
 * 我的球队成员事件
 * 
 */
public class MyTeamMemberEvent extends BaseEvent {
	private List<TeamMemberBean> data;
	public List<TeamMemberBean> getData() {
		return data;
	}
	public void setData(List<TeamMemberBean> data) {
		this.data = data;
	}
	

}

/*
 * Pairs one TeamBean with a list of TeamMemberBean entries; both start null, and the list is
 * stored and returned as the same reference.
 */
package com.brarenor.bean;

import java.util.List;

public class TeamDataBean {

	private TeamBean				base;
	private List<TeamMemberBean>	users;

	public TeamBean getBase() {
		return base;
	}

	public List<TeamMemberBean> getUsers() {
		return users;
	}

	public void setBase(TeamBean base) {
		this.base = base;
	}

	public void setUsers(List<TeamMemberBean> users) {
		this.users = users;
	}
}

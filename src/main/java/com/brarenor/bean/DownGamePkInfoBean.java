/*
 * Groups the pieces of one match view: a DownGameOverBean detail, a RefereeBean myinfo, two lists
 * of DownGameTeamMemberBean for the vs1 and vs2 sides, and a list of RefereeBean. It only stores
 * and returns references, with no copying or checks.
 */
package com.brarenor.bean;

import java.util.List;

public class DownGamePkInfoBean {

	private DownGameOverBean detail;
	private RefereeBean myinfo;
	/**
	 * Each list is null until set.
	 */
	private List<DownGameTeamMemberBean> vs1_users;
	private List<DownGameTeamMemberBean> vs2_users;
	private List<RefereeBean> caipan;

	public List<RefereeBean> getCaipan() {
		return caipan;
	}

	public DownGameOverBean getDetail() {
		return detail;
	}

	public RefereeBean getMyinfo() {
		return myinfo;
	}

	public List<DownGameTeamMemberBean> getVs1_users() {
		return vs1_users;
	}

	public List<DownGameTeamMemberBean> getVs2_users() {
		return vs2_users;
	}

	public void setCaipan(List<RefereeBean> caipan) {
		this.caipan = caipan;
	}

	public void setDetail(DownGameOverBean detail) {
		this.detail = detail;
	}

	public void setMyinfo(RefereeBean myinfo) {
		this.myinfo = myinfo;
	}

	public void setVs1_users(List<DownGameTeamMemberBean> vs1_users) {
		this.vs1_users = vs1_users;
	}

	public void setVs2_users(List<DownGameTeamMemberBean> vs2_users) {
		this.vs2_users = vs2_users;
	}
}

/*
 * Holds one player entry for the vs1_users and vs2_users lists of DownGamePkInfoBean, with all
 * data fields as Strings plus one boolean flag.
 */
package com.brarenor.bean;

public class DownGameTeamMemberBean {

	private String goal_time;
	private String id;
	private String s_id;
	private String jin;
	private String name;
	private String num;
	private String corps_id;

	/**
	 * The one non-String field; it defaults to false and changes only through setSelected. Its
	 * accessors, isSelected() and setSelected(), follow bean naming for a boolean property called
	 * selected.
	 */
	private boolean isSelected;

	public String getCorps_id() {
		return corps_id;
	}

	public String getGoal_time() {
		return goal_time;
	}

	public String getId() {
		return id;
	}

	public String getJin() {
		return jin;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getS_id() {
		return s_id;
	}

	public void setCorps_id(String corps_id) {
		this.corps_id = corps_id;
	}

	public void setGoal_time(String goal_time) {
		this.goal_time = goal_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJin(String jin) {
		this.jin = jin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}

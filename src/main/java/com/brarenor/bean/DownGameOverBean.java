/*
 * Holds one match result record as plain fields with getters and setters and no other logic. It
 * has the same field names as DownGameScheduleBean, but here vs1_fen and vs2_fen are ints rather
 * than Strings, so code handling both classes must convert those values. DownGamePkInfoBean nests
 * one of these as its detail.
 */
package com.brarenor.bean;

public class DownGameOverBean {

	private String id;
	/**
	 * zhu is a String here, while DownGameScoreBean has an int field of the same name.
	 */
	private String zhu;
	private String vs1_id;
	private String vs1_logo;
	private String vs1_title;
	/**
	 * An int, so a value that was never set reads 0 and cannot be told apart from a real 0.
	 */
	private int vs1_fen;
	private String vs2_id;
	private String vs2_logo;
	private String vs2_title;
	private int vs2_fen;
	private String adress;
	private String time;
	/**
	 * The code puts no limit on the range of win, so any int a caller stores is returned
	 * unchanged.
	 */
	private int win;
	private String p_id;
	private String cp_uid;
	private String s_id;
	/**
	 * The dian_fen values stay Strings in both this class and DownGameScheduleBean, unlike the fen
	 * values beside them.
	 */
	private String vs1_dian_fen;
	private String vs2_dian_fen;
	private String cp_user;

	public String getAdress() {
		return adress;
	}

	public String getCp_uid() {
		return cp_uid;
	}

	public String getCp_user() {
		return cp_user;
	}

	public String getId() {
		return id;
	}

	public String getP_id() {
		return p_id;
	}

	public String getS_id() {
		return s_id;
	}

	public String getTime() {
		return time;
	}

	public String getVs1_dian_fen() {
		return vs1_dian_fen;
	}

	public int getVs1_fen() {
		return vs1_fen;
	}

	public String getVs1_id() {
		return vs1_id;
	}

	public String getVs1_logo() {
		return vs1_logo;
	}

	public String getVs1_title() {
		return vs1_title;
	}

	public String getVs2_dian_fen() {
		return vs2_dian_fen;
	}

	public int getVs2_fen() {
		return vs2_fen;
	}

	public String getVs2_id() {
		return vs2_id;
	}

	public String getVs2_logo() {
		return vs2_logo;
	}

	public String getVs2_title() {
		return vs2_title;
	}

	public int getWin() {
		return win;
	}

	public String getZhu() {
		return zhu;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setCp_uid(String cp_uid) {
		this.cp_uid = cp_uid;
	}

	public void setCp_user(String cp_user) {
		this.cp_user = cp_user;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVs1_dian_fen(String vs1_dian_fen) {
		this.vs1_dian_fen = vs1_dian_fen;
	}

	public void setVs1_fen(int vs1_fen) {
		this.vs1_fen = vs1_fen;
	}

	public void setVs1_id(String vs1_id) {
		this.vs1_id = vs1_id;
	}

	public void setVs1_logo(String vs1_logo) {
		this.vs1_logo = vs1_logo;
	}

	public void setVs1_title(String vs1_title) {
		this.vs1_title = vs1_title;
	}

	public void setVs2_dian_fen(String vs2_dian_fen) {
		this.vs2_dian_fen = vs2_dian_fen;
	}

	public void setVs2_fen(int vs2_fen) {
		this.vs2_fen = vs2_fen;
	}

	public void setVs2_id(String vs2_id) {
		this.vs2_id = vs2_id;
	}

	public void setVs2_logo(String vs2_logo) {
		this.vs2_logo = vs2_logo;
	}

	public void setVs2_title(String vs2_title) {
		this.vs2_title = vs2_title;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public void setZhu(String zhu) {
		this.zhu = zhu;
	}
}

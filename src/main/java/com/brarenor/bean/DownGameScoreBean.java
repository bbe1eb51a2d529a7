/*
 * Holds one team's standing row: id, title and logo as Strings and eight int counters, with
 * getters and setters and no other logic.
 */
package com.brarenor.bean;

public class DownGameScoreBean {

	private String id;
	private String title;
	/**
	 * No relation among the counters is enforced; each setter stores its value as given, so totals
	 * a caller expects to match are not checked here.
	 */
	private int c_num;
	private int c_win;
	private int c_ping;
	private int c_lost;
	private int c_jifen;
	private int diu;
	private int jin;
	/**
	 * zhu is an int here, while DownGameOverBean and DownGameScheduleBean hold a String field of
	 * that name.
	 */
	private int zhu;
	private String logo;

	public int getC_jifen() {
		return c_jifen;
	}

	public int getC_lost() {
		return c_lost;
	}

	public int getC_num() {
		return c_num;
	}

	public int getC_ping() {
		return c_ping;
	}

	public int getC_win() {
		return c_win;
	}

	public int getDiu() {
		return diu;
	}

	public String getId() {
		return id;
	}

	public int getJin() {
		return jin;
	}

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}

	public int getZhu() {
		return zhu;
	}

	public void setC_jifen(int c_jifen) {
		this.c_jifen = c_jifen;
	}

	public void setC_lost(int c_lost) {
		this.c_lost = c_lost;
	}

	public void setC_num(int c_num) {
		this.c_num = c_num;
	}

	public void setC_ping(int c_ping) {
		this.c_ping = c_ping;
	}

	public void setC_win(int c_win) {
		this.c_win = c_win;
	}

	public void setDiu(int diu) {
		this.diu = diu;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJin(int jin) {
		this.jin = jin;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZhu(int zhu) {
		this.zhu = zhu;
	}
}

/*
 * Holds six String properties in two parallel groups, gzfh_ and yali_, each with a _fen, a
 * _fen_msg and a _number field.
 */
package com.brarenor.bean;

public class WjMaidongBean {

	/**
	 * All six start null and each is set on its own, so a _fen value can be present without its
	 * matching _fen_msg or _number, or the reverse.
	 */
	private String	gzfh_fen;
	private String	gzfh_fen_msg;
	private String	gzfh_number;
	private String	yali_fen;
	private String	yali_fen_msg;
	private String	yali_number;

	public String getGzfh_fen() {
		return gzfh_fen;
	}

	public String getGzfh_fen_msg() {
		return gzfh_fen_msg;
	}

	public String getGzfh_number() {
		return gzfh_number;
	}

	public String getYali_fen() {
		return yali_fen;
	}

	public String getYali_fen_msg() {
		return yali_fen_msg;
	}

	public String getYali_number() {
		return yali_number;
	}

	public void setGzfh_fen(String gzfh_fen) {
		this.gzfh_fen = gzfh_fen;
	}

	public void setGzfh_fen_msg(String gzfh_fen_msg) {
		this.gzfh_fen_msg = gzfh_fen_msg;
	}

	public void setGzfh_number(String gzfh_number) {
		this.gzfh_number = gzfh_number;
	}

	public void setYali_fen(String yali_fen) {
		this.yali_fen = yali_fen;
	}

	public void setYali_fen_msg(String yali_fen_msg) {
		this.yali_fen_msg = yali_fen_msg;
	}

	public void setYali_number(String yali_number) {
		this.yali_number = yali_number;
	}

}

/*
 * Holds eight String values, each behind a getter and setter that only read or overwrite it. Even
 * count-like fields such as c_num and c_gold are Strings, so callers parse them before any
 * arithmetic. Unlike EquipmentBean or OrderBean, it does not implement Serializable.
 */
package com.brarenor.bean;

/**
 * A new instance starts with every field null, because there is only the implicit constructor.
 */
public class GuessingCountBean {

	private String c_gold;
	private String c_num;
	private String dengji;
	private String game_gold;
	private String game_win;
	private String gold;
	private String jifen;
	private String paiming;

	public String getC_gold() {
		return c_gold;
	}

	public String getC_num() {
		return c_num;
	}

	public String getDengji() {
		return dengji;
	}

	public String getGame_gold() {
		return game_gold;
	}

	public String getGame_win() {
		return game_win;
	}

	public String getGold() {
		return gold;
	}

	public String getJifen() {
		return jifen;
	}

	public String getPaiming() {
		return paiming;
	}

	public void setC_gold(String c_gold) {
		this.c_gold = c_gold;
	}

	public void setC_num(String c_num) {
		this.c_num = c_num;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}

	public void setGame_gold(String game_gold) {
		this.game_gold = game_gold;
	}

	public void setGame_win(String game_win) {
		this.game_win = game_win;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setPaiming(String paiming) {
		this.paiming = paiming;
	}

}

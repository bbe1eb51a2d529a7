/*
 * Holds five String values behind getter and setter pairs that only read or overwrite them.
 * Because game_win and game_gold are text, any ranking by them needs parsing first.
 */
package com.brarenor.bean;

public class PlayerSortBean {

	private String cname;
	private String uid;
	private String game_win;
	private String name;
	private String game_gold;

	public String getCname() {
		return cname;
	}

	public String getGame_gold() {
		return game_gold;
	}

	public String getGame_win() {
		return game_win;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setGame_gold(String game_gold) {
		this.game_gold = game_gold;
	}

	public void setGame_win(String game_win) {
		this.game_win = game_win;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

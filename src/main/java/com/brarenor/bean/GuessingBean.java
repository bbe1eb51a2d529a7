/*
 * Carries one record in private fields with getter and setter pairs that only read or overwrite a
 * field. The two sides are stored as parallel groups, vs1_* and vs2_*, each with an image, a score
 * string, a name, and int gold and num counts; nothing keeps the groups in step. Several
 * numeric-looking values, such as gold, win_gold, my_gold and addtime, are Strings, so callers
 * parse them. Serializable allows Java object serialization of the whole state, which holds only
 * ints and Strings.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so Strings start as null and ints start at 0.
 */
public class GuessingBean implements Serializable {

	private String title;
	private String id;
	private String type_id;
	private String uid;
	private String type_name;
	private String type;
	private String game_id;
	private String note;
	private String pk_time;
	private String addtime;
	private String vs1_img;
	/**
	 * vs1_fen is a String while vs1_gold and vs1_num are ints, and the vs2_* fields split the same
	 * way.
	 */
	private String vs1_fen;
	private int vs1_gold;
	private String vs1_name;
	private int vs1_num;
	private String vs2_img;
	private String vs2_fen;
	private int vs2_gold;
	private String vs2_name;
	private int vs2_num;
	/**
	 * member_gold is an int, but gold and my_gold are Strings. All three are independent, and none
	 * is derived from another.
	 */
	private int member_gold;
	private String gold;
	private String win;
	private String win_gold;
	private String is_win;
	/**
	 * is_win and is_over are Strings, so a check on them must use equals rather than ==. Call
	 * equals on the constant side, because calling it on a null field would throw.
	 */
	private String is_over;
	/**
	 * max_num and max_name are set separately, and nothing here ensures they describe the same
	 * entry.
	 */
	private int max_num;
	private String max_name;
	private String my_gold;
	private String adress;
	private String msg;
	private String jieguo;
	/**
	 * member_win is an int, while win, win_gold and win_str are Strings; each of the four is set
	 * on its own.
	 */
	private int member_win;
	private String win_str;

	/**
	 * Returns addtime as the String it was given, with no date parsing.
	 */
	public String getAddtime() {
		return addtime;
	}

	public String getAdress() {
		return adress;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getGold() {
		return gold;
	}

	public String getId() {
		return id;
	}

	public String getIs_over() {
		return is_over;
	}

	public String getIs_win() {
		return is_win;
	}

	public String getJieguo() {
		return jieguo;
	}

	public String getMax_name() {
		return max_name;
	}

	public int getMax_num() {
		return max_num;
	}

	public int getMember_gold() {
		return member_gold;
	}

	public int getMember_win() {
		return member_win;
	}

	public String getMsg() {
		return msg;
	}

	public String getMy_gold() {
		return my_gold;
	}

	public String getNote() {
		return note;
	}

	public String getPk_time() {
		return pk_time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getUid() {
		return uid;
	}

	public String getVs1_fen() {
		return vs1_fen;
	}

	/**
	 * Returns the stored int. Any sum with getVs2_gold() is left to callers, and int addition
	 * there wraps past 2147483647.
	 */
	public int getVs1_gold() {
		return vs1_gold;
	}

	public String getVs1_img() {
		return vs1_img;
	}

	public String getVs1_name() {
		return vs1_name;
	}

	public int getVs1_num() {
		return vs1_num;
	}

	public String getVs2_fen() {
		return vs2_fen;
	}

	public int getVs2_gold() {
		return vs2_gold;
	}

	public String getVs2_img() {
		return vs2_img;
	}

	public String getVs2_name() {
		return vs2_name;
	}

	public int getVs2_num() {
		return vs2_num;
	}

	public String getWin() {
		return win;
	}

	public String getWin_gold() {
		return win_gold;
	}

	public String getWin_str() {
		return win_str;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}

	public void setIs_win(String is_win) {
		this.is_win = is_win;
	}

	public void setJieguo(String jieguo) {
		this.jieguo = jieguo;
	}

	public void setMax_name(String max_name) {
		this.max_name = max_name;
	}

	public void setMax_num(int max_num) {
		this.max_num = max_num;
	}

	public void setMember_gold(int member_gold) {
		this.member_gold = member_gold;
	}

	public void setMember_win(int member_win) {
		this.member_win = member_win;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMy_gold(String my_gold) {
		this.my_gold = my_gold;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPk_time(String pk_time) {
		this.pk_time = pk_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Stores the score text unchanged, with no numeric check, so any String or null is accepted.
	 */
	public void setVs1_fen(String vs1_fen) {
		this.vs1_fen = vs1_fen;
	}

	public void setVs1_gold(int vs1_gold) {
		this.vs1_gold = vs1_gold;
	}

	public void setVs1_img(String vs1_img) {
		this.vs1_img = vs1_img;
	}

	public void setVs1_name(String vs1_name) {
		this.vs1_name = vs1_name;
	}

	public void setVs1_num(int vs1_num) {
		this.vs1_num = vs1_num;
	}

	public void setVs2_fen(String vs2_fen) {
		this.vs2_fen = vs2_fen;
	}

	public void setVs2_gold(int vs2_gold) {
		this.vs2_gold = vs2_gold;
	}

	public void setVs2_img(String vs2_img) {
		this.vs2_img = vs2_img;
	}

	public void setVs2_name(String vs2_name) {
		this.vs2_name = vs2_name;
	}

	public void setVs2_num(int vs2_num) {
		this.vs2_num = vs2_num;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public void setWin_gold(String win_gold) {
		this.win_gold = win_gold;
	}

	/**
	 * Like every setter here, this replaces the field with the argument, null included.
	 */
	public void setWin_str(String win_str) {
		this.win_str = win_str;
	}

}

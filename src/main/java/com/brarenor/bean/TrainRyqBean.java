/*
 * Plain holder for one record of nine int and seven String fields, each set and read through its
 * own getter and setter, with no checks and no links between fields.
 */
package com.brarenor.bean;

public class TrainRyqBean {

	/**
	 * String fields start null while int fields start at 0, so an int that was never set cannot be
	 * told apart from a real 0.
	 */
	private String	cname;
	private String	id;
	private int		j1;
	private int		j2;
	private int		j3;
	private int		j4;
	private int		j5;
	private int		j6;
	private String	msg;
	private int		num;
	private int		old;
	private String	photo;
	private String	s_id;
	/**
	 * time is kept as text rather than a number, so ordering or arithmetic on it needs parsing by
	 * the caller.
	 */
	private String	time;
	private int		type;
	private String	uid;

	public String getCname() {
		return cname;
	}

	public String getId() {
		return id;
	}

	public int getJ1() {
		return j1;
	}

	public int getJ2() {
		return j2;
	}

	public int getJ3() {
		return j3;
	}

	public int getJ4() {
		return j4;
	}

	public int getJ5() {
		return j5;
	}

	public int getJ6() {
		return j6;
	}

	public String getMsg() {
		return msg;
	}

	public int getNum() {
		return num;
	}

	public int getOld() {
		return old;
	}

	public String getPhoto() {
		return photo;
	}

	public String getS_id() {
		return s_id;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJ1(int j1) {
		this.j1 = j1;
	}

	public void setJ2(int j2) {
		this.j2 = j2;
	}

	public void setJ3(int j3) {
		this.j3 = j3;
	}

	public void setJ4(int j4) {
		this.j4 = j4;
	}

	public void setJ5(int j5) {
		this.j5 = j5;
	}

	public void setJ6(int j6) {
		this.j6 = j6;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOld(int old) {
		this.old = old;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

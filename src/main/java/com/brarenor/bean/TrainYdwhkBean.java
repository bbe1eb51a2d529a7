/*
 * Plain holder for one record of eight String fields and one int, each with a getter and setter
 * and no validation.
 */
package com.brarenor.bean;

public class TrainYdwhkBean {

	private String	addtime;
	private String	id;
	private String	img;
	private String	j_uid;
	private String	msg;
	private String	note;
	/**
	 * s_id, w_id and j_uid are all kept as text and are not checked against one another.
	 */
	private String	s_id;
	/**
	 * status is the only primitive field, so it reads 0 until set, while the String fields read
	 * null.
	 */
	private int		status;
	private String	w_id;

	public String getAddtime() {
		return addtime;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getJ_uid() {
		return j_uid;
	}

	public String getMsg() {
		return msg;
	}

	public String getNote() {
		return note;
	}

	public String getS_id() {
		return s_id;
	}

	public int getStatus() {
		return status;
	}

	public String getW_id() {
		return w_id;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setJ_uid(String j_uid) {
		this.j_uid = j_uid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setW_id(String w_id) {
		this.w_id = w_id;
	}

}

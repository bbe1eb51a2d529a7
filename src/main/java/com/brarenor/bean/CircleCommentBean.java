/*
 * Holds one comment record as plain fields, one private field per value with a matching getter and
 * setter and no other logic. It implements Serializable, which lets CoachBean keep a list of these
 * records and still be written with Java serialization.
 */
package com.brarenor.bean;

import java.io.Serializable;

public class CircleCommentBean implements Serializable{

	/**
	 * The only numeric field; as a primitive long it reads 0 when never set, while every String
	 * field here reads null.
	 */
	private long id;
	private String uid;
	private String s_id;
	private String cname;
	private String photo;
	private String p_id;
	private String j_uid;
	private String msg;
	private String addtime;
	private String quanzi_id;

	public String getAddtime() {
		return addtime;
	}

	public String getCname() {
		return cname;
	}

	public long getId() {
		return id;
	}

	public String getJ_uid() {
		return j_uid;
	}

	public String getMsg() {
		return msg;
	}

	public String getP_id() {
		return p_id;
	}

	public String getPhoto() {
		return photo;
	}

	public String getQuanzi_id() {
		return quanzi_id;
	}

	public String getS_id() {
		return s_id;
	}

	public String getUid() {
		return uid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setJ_uid(String j_uid) {
		this.j_uid = j_uid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setQuanzi_id(String quanzi_id) {
		this.quanzi_id = quanzi_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

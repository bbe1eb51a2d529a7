/*
 * Holds a record of twenty String properties, each reached only through its own plain getter and
 * setter. No method reads or changes more than its own field, so there is no call order to keep
 * and no state shared beyond the object itself. Because it implements Serializable, whole
 * instances can be written and read back with Java object serialization.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field makes instances serialized under the old shape fail to read back.
 */
public class TeamBean implements Serializable {

	/**
	 * Every field is a String and starts null, and values are kept exactly as supplied, so a
	 * caller that treats a field as a number must parse it and handle null or non-numeric text
	 * itself.
	 */
	private String	addtime;
	private String	area_id;
	private String	bili;
	private String	cid;
	private String	city_id;
	private String	id;
	private String	is_ok;
	private String	join_addtime;
	private String	logo;
	private String	lost;
	private String	msg;
	private String	num;
	private String	status;
	private String	title;
	private String	type;
	/**
	 * The uid field and the three uid_ fields are set separately, and nothing here keeps them
	 * consistent with one another.
	 */
	private String	uid;
	private String	uid_cname;
	private String	uid_phone;
	private String	uid_photo;
	private String	win;

	public String getAddtime() {
		return addtime;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getBili() {
		return bili;
	}

	public String getCid() {
		return cid;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getId() {
		return id;
	}

	public String getIs_ok() {
		return is_ok;
	}

	public String getJoin_addtime() {
		return join_addtime;
	}

	public String getLogo() {
		return logo;
	}

	public String getLost() {
		return lost;
	}

	public String getMsg() {
		return msg;
	}

	public String getNum() {
		return num;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getUid_cname() {
		return uid_cname;
	}

	public String getUid_phone() {
		return uid_phone;
	}

	public String getUid_photo() {
		return uid_photo;
	}

	public String getWin() {
		return win;
	}

	/**
	 * Setters store the given reference with no trimming or checks, so passing null clears the
	 * field.
	 */
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setBili(String bili) {
		this.bili = bili;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_ok(String is_ok) {
		this.is_ok = is_ok;
	}

	public void setJoin_addtime(String join_addtime) {
		this.join_addtime = join_addtime;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLost(String lost) {
		this.lost = lost;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUid_cname(String uid_cname) {
		this.uid_cname = uid_cname;
	}

	public void setUid_phone(String uid_phone) {
		this.uid_phone = uid_phone;
	}

	public void setUid_photo(String uid_photo) {
		this.uid_photo = uid_photo;
	}

	public void setWin(String win) {
		this.win = win;
	}

}

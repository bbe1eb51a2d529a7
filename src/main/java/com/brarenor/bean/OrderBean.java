/*
 * Holds one record as private fields with getter and setter pairs that only read or overwrite
 * them. Besides a base group, the fields form two parallel groups, uid_* and pk_uid_*, each
 * holding comment, photo, cname, msg and phone Strings; nothing keeps the groups aligned. Several
 * pairs look alike but are independent, such as pknum (an int) and pk_num (a String), or is_over
 * (an int) and pk_over (a String). Serializable permits Java object serialization, and all fields
 * are ints or Strings.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so ints start at 0 and Strings at null. A 0
 * from a getter cannot be told apart from a value that was never set.
 */
public class OrderBean implements Serializable {

	private String img;
	private String adress;
	private String title;
	private String type;
	/**
	 * type_id is an int, while type and type_name are Strings, and each is set separately.
	 */
	private int type_id;
	private String id;
	private String cptype;
	private String cname;
	private String corps_id;
	private String yd_type;
	/**
	 * win, lost and bili are unlinked ints. For example, setting win to 3 and lost to 1 leaves
	 * bili at whatever it held, which is 0 if it was never set.
	 */
	private int win;
	private int lost;
	private String photo;
	private int bili;
	private String dengji;
	/**
	 * is_win is an int while is_game is a String, so their checks differ: == for the int and
	 * equals for the String.
	 */
	private int is_win;
	private String mes;
	private String uid;
	private String logo;
	private String type_name;
	private String time;
	/**
	 * pknum is an int, separate from the String pk_num below; updating one never updates the
	 * other.
	 */
	private int pknum;
	private int is_my;
	private String area_id;
	private String city_id;
	private String small_type;
	private String xinyong;
	private String phone;
	/**
	 * is_over is an int, whereas the similarly named pk_over is a String.
	 */
	private int is_over;
	private String mtype;
	private String is_game;
	private String huodong_id;
	private String huodong_title;
	/**
	 * num is an int and is separate from both pknum and pk_num.
	 */
	private int num;
	
	/**
	 * The uid_* fields below form one group, and the pk_uid_* fields after them repeat the same
	 * five String kinds for the other side.
	 */
	private String uid_comment;
	private String uid_photo;
	private String uid_cname;
	private int is_company;
	private String uid_msg;
	private String uid_phone;
	/**
	 * This is an int like the other int is_* fields, not a boolean, and any value is stored as
	 * given.
	 */
	private int is_show_pay; // 是否显示----支付

	/**
	 * pk_uid, pk_num, pk_type and pk_corps_id are all Strings, unlike the int pk_win.
	 */
	private String pk_uid;
	private String pk_num;
	private String pk_type;
	/**
	 * pk_win is an int, as win is, but the two are never compared or combined here.
	 */
	private int pk_win;
	private String pk_corps_id;
	private String pk_uid_comment;
	private String pk_uid_photo;
	private String pk_uid_cname;
	private String pk_uid_msg;
	private String pk_uid_phone;
	private String pk_over;

	public String getAdress() {
		return adress;
	}

	public String getArea_id() {
		return area_id;
	}

	public int getBili() {
		return bili;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCname() {
		return cname;
	}

	public String getCorps_id() {
		return corps_id;
	}

	public String getCptype() {
		return cptype;
	}

	public String getDengji() {
		return dengji;
	}

	public String getHuodong_id() {
		return huodong_id;
	}

	public String getHuodong_title() {
		return huodong_title;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getIs_company() {
		return is_company;
	}

	public String getIs_game() {
		return is_game;
	}

	public int getIs_my() {
		return is_my;
	}

	public int getIs_over() {
		return is_over;
	}

	/**
	 * Introspection maps this getter to the property is_show_pay, which matches the field.
	 */
	public int getIs_show_pay() {
		return is_show_pay;
	}

	public int getIs_win() {
		return is_win;
	}

	public String getLogo() {
		return logo;
	}

	public int getLost() {
		return lost;
	}

	public String getMes() {
		return mes;
	}

	public String getMtype() {
		return mtype;
	}

	public int getNum() {
		return num;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPk_corps_id() {
		return pk_corps_id;
	}

	public String getPk_num() {
		return pk_num;
	}

	public String getPk_over() {
		return pk_over;
	}

	public String getPk_type() {
		return pk_type;
	}

	public String getPk_uid() {
		return pk_uid;
	}

	public String getPk_uid_cname() {
		return pk_uid_cname;
	}

	public String getPk_uid_comment() {
		return pk_uid_comment;
	}

	public String getPk_uid_msg() {
		return pk_uid_msg;
	}

	public String getPk_uid_phone() {
		return pk_uid_phone;
	}

	public String getPk_uid_photo() {
		return pk_uid_photo;
	}

	public int getPk_win() {
		return pk_win;
	}

	/**
	 * Returns the int field pknum, not pk_num; getPk_num() returns the String.
	 */
	public int getPknum() {
		return pknum;
	}

	public String getSmall_type() {
		return small_type;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public int getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getUid() {
		return uid;
	}

	public String getUid_cname() {
		return uid_cname;
	}

	public String getUid_comment() {
		return uid_comment;
	}

	public String getUid_msg() {
		return uid_msg;
	}

	public String getUid_phone() {
		return uid_phone;
	}

	public String getUid_photo() {
		return uid_photo;
	}

	public int getWin() {
		return win;
	}

	public String getXinyong() {
		return xinyong;
	}

	public String getYd_type() {
		return yd_type;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setBili(int bili) {
		this.bili = bili;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setCorps_id(String corps_id) {
		this.corps_id = corps_id;
	}

	public void setCptype(String cptype) {
		this.cptype = cptype;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}

	public void setHuodong_id(String huodong_id) {
		this.huodong_id = huodong_id;
	}

	public void setHuodong_title(String huodong_title) {
		this.huodong_title = huodong_title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIs_company(int is_company) {
		this.is_company = is_company;
	}

	public void setIs_game(String is_game) {
		this.is_game = is_game;
	}

	public void setIs_my(int is_my) {
		this.is_my = is_my;
	}

	public void setIs_over(int is_over) {
		this.is_over = is_over;
	}

	public void setIs_show_pay(int is_show_pay) {
		this.is_show_pay = is_show_pay;
	}

	public void setIs_win(int is_win) {
		this.is_win = is_win;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLost(int lost) {
		this.lost = lost;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	/**
	 * Overwrites num only, leaving pknum and pk_num untouched.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPk_corps_id(String pk_corps_id) {
		this.pk_corps_id = pk_corps_id;
	}

	public void setPk_num(String pk_num) {
		this.pk_num = pk_num;
	}

	public void setPk_over(String pk_over) {
		this.pk_over = pk_over;
	}

	public void setPk_type(String pk_type) {
		this.pk_type = pk_type;
	}

	public void setPk_uid(String pk_uid) {
		this.pk_uid = pk_uid;
	}

	public void setPk_uid_cname(String pk_uid_cname) {
		this.pk_uid_cname = pk_uid_cname;
	}

	public void setPk_uid_comment(String pk_uid_comment) {
		this.pk_uid_comment = pk_uid_comment;
	}

	public void setPk_uid_msg(String pk_uid_msg) {
		this.pk_uid_msg = pk_uid_msg;
	}

	public void setPk_uid_phone(String pk_uid_phone) {
		this.pk_uid_phone = pk_uid_phone;
	}

	public void setPk_uid_photo(String pk_uid_photo) {
		this.pk_uid_photo = pk_uid_photo;
	}

	public void setPk_win(int pk_win) {
		this.pk_win = pk_win;
	}

	public void setPknum(int pknum) {
		this.pknum = pknum;
	}

	public void setSmall_type(String small_type) {
		this.small_type = small_type;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUid_cname(String uid_cname) {
		this.uid_cname = uid_cname;
	}

	public void setUid_comment(String uid_comment) {
		this.uid_comment = uid_comment;
	}

	public void setUid_msg(String uid_msg) {
		this.uid_msg = uid_msg;
	}

	public void setUid_phone(String uid_phone) {
		this.uid_phone = uid_phone;
	}

	public void setUid_photo(String uid_photo) {
		this.uid_photo = uid_photo;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public void setXinyong(String xinyong) {
		this.xinyong = xinyong;
	}

	/**
	 * Stores yd_type as given; like all the setters here, it accepts null.
	 */
	public void setYd_type(String yd_type) {
		this.yd_type = yd_type;
	}

}

/*
 * Holds one record of twenty-nine properties behind plain getters and setters, and implements
 * Serializable so whole instances can be written and read with Java serialization. Values are
 * stored as given, with no parsing, range checks or rules across fields, so the order of setter
 * calls does not matter.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the field list or a field's type changes the
 * computed one, and instances serialized before the change will not deserialize.
 */
public class VenueBean implements Serializable {

	/**
	 * addtime, start_time and end_time are int, so each starts at 0 and holds at most 2147483647.
	 */
	private int		addtime;
	private String	adress;
	private int		area_id;
	private int		city_id;
	private int		end_time;
	/**
	 * fen is the only floating-point field; as a double it holds fractions but not every decimal
	 * value exactly.
	 */
	private double	fen;
	private String	gongli;
	/**
	 * id is text while area_id, city_id and target_id are ints, so comparing id with any of them
	 * needs a conversion first.
	 */
	private String	id;
	private String	img;
	private String	imgs;
	private int		is_ding;
	private int		is_show;
	private int		key;
	/**
	 * lat and lng are kept as Strings, so any map or distance calculation must parse them and
	 * handle null or malformed text first.
	 */
	private String	lat;
	private String	lng;
	/**
	 * md_price is text while price is an int; the two are set separately and nothing keeps them in
	 * step.
	 */
	private String	md_price;
	private String	msg;
	private String	note;
	private int		num;
	private String	order_id;
	private int		pay_type;
	private int		price;
	private int		start_time;
	private int		status;
	private int		target_id;
	private String	tel;
	private String	title;
	private int		type;
	private String	uid;

	public int getAddtime() {
		return addtime;
	}

	public String getAdress() {
		return adress;
	}

	public int getArea_id() {
		return area_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public int getEnd_time() {
		return end_time;
	}

	public double getFen() {
		return fen;
	}

	public String getGongli() {
		return gongli;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getImgs() {
		return imgs;
	}

	public int getIs_ding() {
		return is_ding;
	}

	public int getIs_show() {
		return is_show;
	}

	public int getKey() {
		return key;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getMd_price() {
		return md_price;
	}

	public String getMsg() {
		return msg;
	}

	public String getNote() {
		return note;
	}

	public int getNum() {
		return num;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getPay_type() {
		return pay_type;
	}

	public int getPrice() {
		return price;
	}

	public int getStart_time() {
		return start_time;
	}

	public int getStatus() {
		return status;
	}

	public int getTarget_id() {
		return target_id;
	}

	public String getTel() {
		return tel;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public void setFen(double fen) {
		this.fen = fen;
	}

	public void setGongli(String gongli) {
		this.gongli = gongli;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setIs_ding(int is_ding) {
		this.is_ding = is_ding;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setMd_price(String md_price) {
		this.md_price = md_price;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

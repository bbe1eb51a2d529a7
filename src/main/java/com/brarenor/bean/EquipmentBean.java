/*
 * Holds one record as private fields, each reached only through a getter and setter pair that
 * returns it or overwrites it, with no check, conversion or side effect. No method reads any other
 * field, so fields can be set in any order and none is derived from another. Implementing
 * Serializable lets an instance be written with Java object serialization, and every field is a
 * primitive or a String.
 */
package com.brarenor.bean;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with null Strings, 0
 * ints and 0.0 doubles until its setters run.
 */
public class EquipmentBean implements Serializable {

	private String img;
	private String id;
	private String chicun;
	/**
	 * price and y_price are doubles, while d_price, s_d_price and yf_price are ints. A value set
	 * through one is never copied into another, so callers convert between them themselves.
	 */
	private double price;
	private int gold;
	private String title;
	/**
	 * is_pei, is_24 and is_show are ints, not booleans. Any int is stored as given, and nothing
	 * here limits the range.
	 */
	private int is_pei;
	private String user_id;
	/**
	 * addtime is an int, whereas start_time and end_time are Strings. This class never parses or
	 * compares them.
	 */
	private int addtime;
	private String start_time;
	private String end_time;
	private int is_24;
	private String yanse;
	/**
	 * num and pay_num are independent ints. A 0 from either getter looks the same whether it was
	 * set to 0 or never set.
	 */
	private int num;
	private String type;
	private int pay_num;
	private double y_price;
	private String shoper_phone;
	private String shoper_adress;
	private String imgs;
	private int youfei;
	private String shoper_title;
	private int is_show;
	private int s_d_price;
	private int s_gold;
	private int d_price;
	private int target_id;
	private String uid;
	private int key;
	private String order_id;
	private String code;
	private int pay_type;
	private int yf_price;
	private int status;
	private String msg;

	public int getAddtime() {
		return addtime;
	}

	public String getChicun() {
		return chicun;
	}

	public String getCode() {
		return code;
	}

	public int getD_price() {
		return d_price;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getGold() {
		return gold;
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

	/**
	 * The accessor names keep the underscores. Standard bean introspection drops the get prefix
	 * and lowercases the first letter, so getIs_24 yields the property name is_24, which matches
	 * the field.
	 */
	public int getIs_24() {
		return is_24;
	}

	public int getIs_pei() {
		return is_pei;
	}

	public int getIs_show() {
		return is_show;
	}

	public int getKey() {
		return key;
	}

	public String getMsg() {
		return msg;
	}

	public int getNum() {
		return num;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getPay_num() {
		return pay_num;
	}

	public int getPay_type() {
		return pay_type;
	}

	/**
	 * Returns the raw double with no rounding, so a price computed as 0.1 + 0.2 is stored and
	 * returned as 0.30000000000000004.
	 */
	public double getPrice() {
		return price;
	}

	public int getS_d_price() {
		return s_d_price;
	}

	public int getS_gold() {
		return s_gold;
	}

	public String getShoper_adress() {
		return shoper_adress;
	}

	public String getShoper_phone() {
		return shoper_phone;
	}

	public String getShoper_title() {
		return shoper_title;
	}

	public String getStart_time() {
		return start_time;
	}

	public int getStatus() {
		return status;
	}

	public int getTarget_id() {
		return target_id;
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

	public String getUser_id() {
		return user_id;
	}

	public double getY_price() {
		return y_price;
	}

	public String getYanse() {
		return yanse;
	}

	public int getYf_price() {
		return yf_price;
	}

	public int getYoufei() {
		return youfei;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public void setChicun(String chicun) {
		this.chicun = chicun;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setD_price(int d_price) {
		this.d_price = d_price;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setGold(int gold) {
		this.gold = gold;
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

	public void setIs_24(int is_24) {
		this.is_24 = is_24;
	}

	public void setIs_pei(int is_pei) {
		this.is_pei = is_pei;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPay_num(int pay_num) {
		this.pay_num = pay_num;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	/**
	 * Stores the value unchanged; negative amounts, NaN and infinity are all accepted as given.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public void setS_d_price(int s_d_price) {
		this.s_d_price = s_d_price;
	}

	public void setS_gold(int s_gold) {
		this.s_gold = s_gold;
	}

	public void setShoper_adress(String shoper_adress) {
		this.shoper_adress = shoper_adress;
	}

	public void setShoper_phone(String shoper_phone) {
		this.shoper_phone = shoper_phone;
	}

	public void setShoper_title(String shoper_title) {
		this.shoper_title = shoper_title;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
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

	/**
	 * user_id and uid are separate String fields, and setting one leaves the other untouched.
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setY_price(double y_price) {
		this.y_price = y_price;
	}

	public void setYanse(String yanse) {
		this.yanse = yanse;
	}

	public void setYf_price(int yf_price) {
		this.yf_price = yf_price;
	}

	/**
	 * Like every other setter here, this one overwrites a single field and returns void, so setter
	 * calls cannot be chained.
	 */
	public void setYoufei(int youfei) {
		this.youfei = youfei;
	}

}

/*
 * Holds one record with a nested list of CircleCommentBean entries, as plain fields with getters
 * and setters and no other logic. The fields are declared in two groups, sixteen at the top and
 * ten more after the accessors, and the accessors for both groups are mixed in alphabetical order.
 * It implements Serializable, so a whole instance, list included, can be written with Java
 * serialization as long as the list object itself is serializable.
 */
package com.brarenor.bean;

import java.io.Serializable;
import java.util.List;

public class CoachBean implements Serializable {

	private int id;
	private String uid;
	private String cname;
	private String adress;
	private String sex;
	private int jage;
	private String phone;
	private int status;
	private int zan;
	private int area_id;
	private int city_id;
	private int key;
	/**
	 * One of only two double fields, the other being price; the remaining numeric fields are int.
	 */
	private double student_fen;
	private String msg;
	private String type;
	/**
	 * The setter stores the caller's reference without copying, so edits made through the list
	 * returned by getComment_list change this bean; it stays null until set.
	 */
	private List<CircleCommentBean> comment_list;

	/**
	 * Reads a field declared near the end of the class; Java lets a method use a field declared
	 * further down.
	 */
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

	public String getCname() {
		return cname;
	}

	public List<CircleCommentBean> getComment_list() {
		return comment_list;
	}

	public int getEnd_time() {
		return end_time;
	}

	public int getId() {
		return id;
	}

	public String getImgs() {
		return imgs;
	}

	public int getJage() {
		return jage;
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

	public int getPay_type() {
		return pay_type;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto() {
		return photo;
	}

	public double getPrice() {
		return price;
	}

	public String getSex() {
		return sex;
	}

	public int getStart_time() {
		return start_time;
	}

	public int getStatus() {
		return status;
	}

	public double getStudent_fen() {
		return student_fen;
	}

	public int getTarget_id() {
		return target_id;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public int getZan() {
		return zan;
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

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setComment_list(List<CircleCommentBean> comment_list) {
		this.comment_list = comment_list;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setJage(int jage) {
		this.jage = jage;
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

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStudent_fen(double student_fen) {
		this.student_fen = student_fen;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	/**
	 * The second field group; its int and double fields read 0 and its Strings read null until
	 * their setters run.
	 */
	private int addtime;
	private int end_time;
	private int start_time;
	private int target_id;
	private int num;
	private String order_id;
	private int pay_type;
	private double price;
	private String photo;
	private String imgs;


}

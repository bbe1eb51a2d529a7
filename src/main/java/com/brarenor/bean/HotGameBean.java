/*
 * Keeps one record as private fields exposed through plain getter and setter pairs, with no logic
 * between them. Most values, including price, num, sort and the dates, are Strings; only is_tui,
 * is_post, is_jifen and is_ding are ints. Implementing Serializable lets the record be written
 * with Java object serialization.
 */
package com.brarenor.bean;

import java.io.Serializable;

public class HotGameBean implements Serializable {

	private String title;
	private String logo;
	private String id;
	private String type;
	/**
	 * is_zhuanti and is_join are Strings, while the other is_* fields are ints. The Strings need
	 * equals for comparison and the ints need ==.
	 */
	private String is_zhuanti;
	private String uid;
	private int is_tui;
	private String content;
	private String cid;
	private String sort;
	private String post_with;
	private int is_post;
	/**
	 * price is a String, so arithmetic needs a parse first. A null or non-numeric value makes
	 * Double.parseDouble throw.
	 */
	private String price;
	/**
	 * sdate, edate and bm_endtime are stored as text, and no ordering between them is enforced.
	 */
	private String sdate;
	private String edate;
	private String adress;
	private String area_id;
	private String status;
	private String is_join;
	private String city_id;
	private String num;
	private int is_jifen;
	/**
	 * imgs holds whatever text it was given as one value, and this class does not split it.
	 */
	private String imgs;
	private String bm_endtime;
	private int is_ding;

	public String getAdress() {
		return adress;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getBm_endtime() {
		return bm_endtime;
	}

	public String getCid() {
		return cid;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getContent() {
		return content;
	}

	public String getEdate() {
		return edate;
	}

	public String getId() {
		return id;
	}

	public String getImgs() {
		return imgs;
	}

	/**
	 * Bean introspection turns getIs_ding into the property is_ding, so the property name matches
	 * the field name.
	 */
	public int getIs_ding() {
		return is_ding;
	}

	public int getIs_jifen() {
		return is_jifen;
	}

	public String getIs_join() {
		return is_join;
	}

	public int getIs_post() {
		return is_post;
	}

	public int getIs_tui() {
		return is_tui;
	}

	public String getIs_zhuanti() {
		return is_zhuanti;
	}

	public String getLogo() {
		return logo;
	}

	public String getNum() {
		return num;
	}

	public String getPost_with() {
		return post_with;
	}

	public String getPrice() {
		return price;
	}

	public String getSdate() {
		return sdate;
	}

	public String getSort() {
		return sort;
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

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setBm_endtime(String bm_endtime) {
		this.bm_endtime = bm_endtime;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setIs_ding(int is_ding) {
		this.is_ding = is_ding;
	}

	public void setIs_jifen(int is_jifen) {
		this.is_jifen = is_jifen;
	}

	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}

	public void setIs_post(int is_post) {
		this.is_post = is_post;
	}

	public void setIs_tui(int is_tui) {
		this.is_tui = is_tui;
	}

	public void setIs_zhuanti(String is_zhuanti) {
		this.is_zhuanti = is_zhuanti;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPost_with(String post_with) {
		this.post_with = post_with;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public void setSort(String sort) {
		this.sort = sort;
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

	/**
	 * Overwrites uid with the argument, null included, and changes nothing else.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

}

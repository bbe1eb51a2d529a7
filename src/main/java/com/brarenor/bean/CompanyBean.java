/*
 * Holds one company record as plain fields with getters and setters and no other logic. Every
 * field is a String except is_open, so numeric-looking values such as the ids, sort and status
 * stay as text and any numeric use must parse them. It implements neither Serializable nor
 * Parcelable.
 */
package com.brarenor.bean;

public class CompanyBean {

	private String id;
	private String cid;
	/**
	 * uid here and u_id below are two separate fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	private String uid;
	/**
	 * cname and name are likewise independent fields.
	 */
	private String cname;
	private String name;
	private String hyid;
	private String adress;
	private String img;
	private String logo;
	private String area_id;
	private String city_id;
	private String sheng_id;
	/**
	 * The one int field, reading 0 when never set, while every String field reads null.
	 */
	private int is_open;
	private String banner;
	private String sort;
	private String addtime;
	private String status;
	private String u_id;

	public String getAddtime() {
		return addtime;
	}

	public String getAdress() {
		return adress;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getBanner() {
		return banner;
	}

	public String getCid() {
		return cid;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCname() {
		return cname;
	}

	public String getHyid() {
		return hyid;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getIs_open() {
		return is_open;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getSheng_id() {
		return sheng_id;
	}

	/**
	 * Returns the raw String, so comparing instances by this value orders them as text; for
	 * example "10" sorts before "9".
	 */
	public String getSort() {
		return sort;
	}

	public String getStatus() {
		return status;
	}

	public String getU_id() {
		return u_id;
	}

	public String getUid() {
		return uid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setHyid(String hyid) {
		this.hyid = hyid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSheng_id(String sheng_id) {
		this.sheng_id = sheng_id;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

/*
 * Holds one city record as plain fields with getters and setters and no logic; unlike several
 * other beans here it implements neither Serializable nor Parcelable.
 */
package com.brarenor.bean;

public class CityBean {

	/**
	 * Four of the six fields are primitive ints, so an absent value reads 0 rather than null.
	 */
	private int id;
	private String name;
	private int reid;
	private int sort_order;
	private int is_open;
	private String domen;

	public String getDomen() {
		return domen;
	}

	public int getId() {
		return id;
	}

	public int getIs_open() {
		return is_open;
	}

	public String getName() {
		return name;
	}

	public int getReid() {
		return reid;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setDomen(String domen) {
		this.domen = domen;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReid(int reid) {
		this.reid = reid;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
}

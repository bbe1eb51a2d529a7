/*
 * Holds eight independent String properties with plain getters and setters; each starts null and
 * is returned exactly as stored, with no parsing or checks.
 */
package com.brarenor.bean;

public class WjJianyiBean {

	private String	jielun;
	private String	shjy;
	/**
	 * type is text here, so comparisons against it are string comparisons, for example with
	 * equals, not numeric ones.
	 */
	private String	type;
	private String	ydxm;
	private String	ydxz;
	private String	ysjy;
	private String	zcap;
	private String	zysx;

	public String getJielun() {
		return jielun;
	}

	public String getShjy() {
		return shjy;
	}

	public String getType() {
		return type;
	}

	public String getYdxm() {
		return ydxm;
	}

	public String getYdxz() {
		return ydxz;
	}

	public String getYsjy() {
		return ysjy;
	}

	public String getZcap() {
		return zcap;
	}

	public String getZysx() {
		return zysx;
	}

	public void setJielun(String jielun) {
		this.jielun = jielun;
	}

	public void setShjy(String shjy) {
		this.shjy = shjy;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setYdxm(String ydxm) {
		this.ydxm = ydxm;
	}

	public void setYdxz(String ydxz) {
		this.ydxz = ydxz;
	}

	public void setYsjy(String ysjy) {
		this.ysjy = ysjy;
	}

	public void setZcap(String zcap) {
		this.zcap = zcap;
	}

	public void setZysx(String zysx) {
		this.zysx = zysx;
	}

}

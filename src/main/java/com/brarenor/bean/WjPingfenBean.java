/*
 * Groups ten PingfenBean values under fixed property names, and each PingfenBean holds three
 * String fields, fen_1 to fen_3. Reading a value takes two steps, such as getFwc().getFen_2(), and
 * the first step returns null until that property has been set.
 */
package com.brarenor.bean;

public class WjPingfenBean {

	/**
	 * Each of the ten fields is a separate reference; setting the same PingfenBean into two of
	 * them makes both share one object, so a change through one shows through the other.
	 */
	private PingfenBean	bydzl;
	private PingfenBean	fhl;
	private PingfenBean	fwc;
	private PingfenBean	sgtz;
	private PingfenBean	tjc;
	private PingfenBean	woli;
	private PingfenBean	xzfys;
	private PingfenBean	ywqz;
	private PingfenBean	ztiao;
	private PingfenBean	zwtqq;

	public PingfenBean getBydzl() {
		return bydzl;
	}

	public PingfenBean getFhl() {
		return fhl;
	}

	public PingfenBean getFwc() {
		return fwc;
	}

	public PingfenBean getSgtz() {
		return sgtz;
	}

	public PingfenBean getTjc() {
		return tjc;
	}

	public PingfenBean getWoli() {
		return woli;
	}

	public PingfenBean getXzfys() {
		return xzfys;
	}

	public PingfenBean getYwqz() {
		return ywqz;
	}

	public PingfenBean getZtiao() {
		return ztiao;
	}

	public PingfenBean getZwtqq() {
		return zwtqq;
	}

	public void setBydzl(PingfenBean bydzl) {
		this.bydzl = bydzl;
	}

	public void setFhl(PingfenBean fhl) {
		this.fhl = fhl;
	}

	public void setFwc(PingfenBean fwc) {
		this.fwc = fwc;
	}

	public void setSgtz(PingfenBean sgtz) {
		this.sgtz = sgtz;
	}

	public void setTjc(PingfenBean tjc) {
		this.tjc = tjc;
	}

	public void setWoli(PingfenBean woli) {
		this.woli = woli;
	}

	public void setXzfys(PingfenBean xzfys) {
		this.xzfys = xzfys;
	}

	public void setYwqz(PingfenBean ywqz) {
		this.ywqz = ywqz;
	}

	public void setZtiao(PingfenBean ztiao) {
		this.ztiao = ztiao;
	}

	public void setZwtqq(PingfenBean zwtqq) {
		this.zwtqq = zwtqq;
	}

	/**
	 * As a non-static inner class, each PingfenBean keeps a reference to an enclosing
	 * WjPingfenBean and must be created through one, as in outer.new PingfenBean().
	 */
	public class PingfenBean {

		private String	fen_1;
		private String	fen_2;
		private String	fen_3;

		public String getFen_1() {
			return fen_1;
		}

		public String getFen_2() {
			return fen_2;
		}

		public String getFen_3() {
			return fen_3;
		}

		public void setFen_1(String fen_1) {
			this.fen_1 = fen_1;
		}

		public void setFen_2(String fen_2) {
			this.fen_2 = fen_2;
		}

		public void setFen_3(String fen_3) {
			this.fen_3 = fen_3;
		}

	}
}

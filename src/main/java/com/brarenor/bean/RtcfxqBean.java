/*
 * One body-composition item: a name, a unit, a value sz and the bounds zc_min and zc_max. Every
 * field has a setter, so code can build items itself. All values are Strings, so comparing sz with
 * the bounds needs parsing first.
 */
package com.brarenor.bean;

/**
 * 人体成分分析项
 */
public class RtcfxqBean {

    private String name;
    private String unit;
    private String sz;
    private String zc_min;
    private String zc_max;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getSz() {
        return sz;
    }

    public String getZc_min() {
        return zc_min;
    }

    public String getZc_max() {
        return zc_max;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public void setZc_min(String zc_min) {
        this.zc_min = zc_min;
    }

    public void setZc_max(String zc_max) {
        this.zc_max = zc_max;
    }
}

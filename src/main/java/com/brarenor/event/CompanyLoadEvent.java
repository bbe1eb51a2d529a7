/*
 * Carries two lists of CompanyBean, data and hy_company, two int counters and two text fields
 * hy_id and hy_name, all stored and returned by plain accessors with no checks or links between
 * them.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;

import java.util.List;

/**
 * 加载加盟商*/
public class CompanyLoadEvent extends BaseEvent {
    private int count_num;
    private int count_page;
    private List<CompanyBean> data;
    /**
     * hy_company shares the element type of data, so only the field used separates its entries.
     */
    private List<CompanyBean> hy_company;
    /**
     * hy_id and hy_name are independent Strings, null until set; nothing keeps them matched to
     * hy_company.
     */
    private String hy_id;
    private String hy_name;

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<CompanyBean> getData() {
        return data;
    }

    public List<CompanyBean> getHy_company() {
        return hy_company;
    }

    public String getHy_id() {
        return hy_id;
    }

    public String getHy_name() {
        return hy_name;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<CompanyBean> data) {
        this.data = data;
    }

    public void setHy_company(List<CompanyBean> hy_company) {
        this.hy_company = hy_company;
    }

    public void setHy_id(String hy_id) {
        this.hy_id = hy_id;
    }

    public void setHy_name(String hy_name) {
        this.hy_name = hy_name;
    }

}

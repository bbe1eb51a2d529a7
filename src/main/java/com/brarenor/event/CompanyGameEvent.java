/*
 * Carries one CompanyBean in companyArr beside a list of OrderBean entries and two int counters,
 * all stored and returned by plain accessors with no checks.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.OrderBean;

import java.util.List;

public class CompanyGameEvent extends BaseEvent {
    /**
     * companyArr holds a single CompanyBean kept apart from the OrderBean list; either may be null
     * if never set.
     */
    private CompanyBean companyArr;
    private int count_num;
    private int count_page;
    private List<OrderBean> data;

    public CompanyBean getCompanyArr() {
        return companyArr;
    }

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<OrderBean> getData() {
        return data;
    }

    public void setCompanyArr(CompanyBean companyArr) {
        this.companyArr = companyArr;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

}

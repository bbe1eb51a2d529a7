/*
 * Carries one CompanyBean in companyArr, a list of HotGameBean entries and two int counters, each
 * exposed by a plain getter and setter.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.HotGameBean;

import java.util.List;

public class CompanyInnerEvent extends BaseEvent {
    /**
     * companyArr is set separately from data; either may be null, and the counters default to 0.
     */
    private CompanyBean companyArr;
    private int count_num;
    private int count_page;
    private List<HotGameBean> data;

    public CompanyBean getCompanyArr() {
        return companyArr;
    }

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<HotGameBean> getData() {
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

    public void setData(List<HotGameBean> data) {
        this.data = data;
    }

}

/*
 * Carries one CompanyBean in companyArr, a list of TeamBean entries and two int counters, each
 * stored and returned by plain accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.TeamBean;

import java.util.List;

public class CompanyTeamEvent extends BaseEvent {
    /**
     * companyArr is independent of data; both may be null and the counters default to 0.
     */
    private CompanyBean companyArr;
    private int count_num;
    private int count_page;
    private List<TeamBean> data;

    public CompanyBean getCompanyArr() {
        return companyArr;
    }

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<TeamBean> getData() {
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

    public void setData(List<TeamBean> data) {
        this.data = data;
    }
}

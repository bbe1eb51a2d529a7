/*
 * Carries one CompanyBean, a list of GuessingBean entries, two int counters and member_gold, each
 * set and read independently with no checks between them.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.GuessingBean;

import java.util.List;

public class CompanyGuessingEvent extends BaseEvent {
    private CompanyBean companyArr;
    private int count_num;
    private int count_page;
    private List<GuessingBean> data;
    /**
     * member_gold is an int, so it defaults to 0 when never set and an unset value reads the same
     * as an explicit 0.
     */
    private int member_gold;

    public CompanyBean getCompanyArr() {
        return companyArr;
    }

    public int getCount_num() {
        return count_num;
    }

    public int getCount_page() {
        return count_page;
    }

    public List<GuessingBean> getData() {
        return data;
    }

    public int getMember_gold() {
        return member_gold;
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

    public void setData(List<GuessingBean> data) {
        this.data = data;
    }

    public void setMember_gold(int member_gold) {
        this.member_gold = member_gold;
    }

}

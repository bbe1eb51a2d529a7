/*
 * Wraps one order record for a BaseEvent: data holds a CityTeamOrder that pairs an OrderBean in
 * pk_info with two AccountBean values, faqiren and yingzhanren, all set and read by plain
 * accessors.
 */
package com.brarenor.event;

import com.brarenor.bean.AccountBean;
import com.brarenor.bean.OrderBean;

public class CityPersonalOrderDescEvent extends BaseEvent {

    private CityTeamOrder data;

    /**
     * This inner class shares its simple name with the one in CityTeamOrderDescEvent, but that one
     * holds TeamBean values, so the two types are not interchangeable and must be named through
     * their outer class.
     */
    public class CityTeamOrder {
        private AccountBean faqiren;
        private OrderBean pk_info;
        private AccountBean yingzhanren;

        public AccountBean getFaqiren() {
            return faqiren;
        }

        public OrderBean getPk_info() {
            return pk_info;
        }

        public AccountBean getYingzhanren() {
            return yingzhanren;
        }

        public void setFaqiren(AccountBean faqiren) {
            this.faqiren = faqiren;
        }

        public void setPk_info(OrderBean pk_info) {
            this.pk_info = pk_info;
        }

        public void setYingzhanren(AccountBean yingzhanren) {
            this.yingzhanren = yingzhanren;
        }
    }

    public CityTeamOrder getData() {
        return data;
    }

    public void setData(CityTeamOrder data) {
        this.data = data;
    }

}

/*
 * Wraps one order record for a BaseEvent: data holds a CityTeamOrder pairing an OrderBean in
 * pk_info with two TeamBean values, faqiren and yingzhanren.
 */
package com.brarenor.event;

import com.brarenor.bean.OrderBean;
import com.brarenor.bean.TeamBean;

public class CityTeamOrderDescEvent extends BaseEvent {

    private CityTeamOrder data;

    /**
     * Distinct from the same-named inner class in CityPersonalOrderDescEvent, which holds
     * AccountBean values; being non-static, it needs an enclosing event to be created.
     */
    public class CityTeamOrder {
        private TeamBean faqiren;
        private OrderBean pk_info;
        private TeamBean yingzhanren;

        public TeamBean getFaqiren() {
            return faqiren;
        }

        public OrderBean getPk_info() {
            return pk_info;
        }

        public TeamBean getYingzhanren() {
            return yingzhanren;
        }

        public void setFaqiren(TeamBean faqiren) {
            this.faqiren = faqiren;
        }

        public void setPk_info(OrderBean pk_info) {
            this.pk_info = pk_info;
        }

        public void setYingzhanren(TeamBean yingzhanren) {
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

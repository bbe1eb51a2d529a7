/*
 * Wraps a CompanyDataBean in data: one CompanyBean, two lists of VenueGameTeamBean and a text
 * is_admin value, all set and read by plain accessors with no conversion.
 */
package com.brarenor.event;

import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.VenueGameTeamBean;

import java.util.List;

public class CompanyInfoEvent extends BaseEvent {

    private CompanyDataBean data;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing CompanyInfoEvent
     * and must be created through one.
     */
    public class CompanyDataBean {
        private CompanyBean company_info;
        /**
         * corps_info and huodong_info share the element type VenueGameTeamBean, so only the field
         * chosen tells their entries apart.
         */
        private List<VenueGameTeamBean> corps_info;
        private List<VenueGameTeamBean> huodong_info;
        /**
         * is_admin is held as a String, not a boolean, so any test on it is a text comparison, and
         * it is null when never set.
         */
        private String is_admin;

        public CompanyBean getCompany_info() {
            return company_info;
        }

        public List<VenueGameTeamBean> getCorps_info() {
            return corps_info;
        }

        public List<VenueGameTeamBean> getHuodong_info() {
            return huodong_info;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public void setCompany_info(CompanyBean company_info) {
            this.company_info = company_info;
        }

        public void setCorps_info(List<VenueGameTeamBean> corps_info) {
            this.corps_info = corps_info;
        }

        public void setHuodong_info(List<VenueGameTeamBean> huodong_info) {
            this.huodong_info = huodong_info;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }
    }

    public CompanyDataBean getData() {
        return data;
    }

    public void setData(CompanyDataBean data) {
        this.data = data;
    }

}

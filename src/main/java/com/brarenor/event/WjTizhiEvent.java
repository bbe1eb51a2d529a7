/*
 * Event whose payload, TizhiBean, groups five separately typed parts: a list of WjJianyiBean, plus
 * one each of WjMaidongBean, WjPingfenBean, WjShebeiBean and WjTizhiBean. Each part has its own
 * getter and setter and may be null on its own. No code here links the parts or checks them
 * against each other.
 */
package com.brarenor.event;

import com.brarenor.bean.WjJianyiBean;
import com.brarenor.bean.WjMaidongBean;
import com.brarenor.bean.WjPingfenBean;
import com.brarenor.bean.WjShebeiBean;
import com.brarenor.bean.WjTizhiBean;

import java.util.List;

public class WjTizhiEvent extends BaseEvent {
    private TizhiBean data;

    public TizhiBean getData() {
        return data;
    }

    public void setData(TizhiBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one in Java needs an enclosing WjTizhiEvent, as in
     * event.new TizhiBean(). The enclosing event need not be the one whose data field ends up
     * holding it.
     */
    public class TizhiBean{
        /**
         * The only list-valued part. It is null, not empty, until setJianyi is called.
         */
        private List<WjJianyiBean> jianyi;
        private WjMaidongBean maidong_wenjuan;
        private WjPingfenBean pingfen;
        private WjShebeiBean shebei_data;
        private WjTizhiBean tizhi_wenjuan;

        public List<WjJianyiBean> getJianyi() {
            return jianyi;
        }

        public WjMaidongBean getMaidong_wenjuan() {
            return maidong_wenjuan;
        }

        public WjPingfenBean getPingfen() {
            return pingfen;
        }

        public WjShebeiBean getShebei_data() {
            return shebei_data;
        }

        public WjTizhiBean getTizhi_wenjuan() {
            return tizhi_wenjuan;
        }

        public void setJianyi(List<WjJianyiBean> jianyi) {
            this.jianyi = jianyi;
        }

        public void setMaidong_wenjuan(WjMaidongBean maidong_wenjuan) {
            this.maidong_wenjuan = maidong_wenjuan;
        }

        public void setPingfen(WjPingfenBean pingfen) {
            this.pingfen = pingfen;
        }

        public void setShebei_data(WjShebeiBean shebei_data) {
            this.shebei_data = shebei_data;
        }

        public void setTizhi_wenjuan(WjTizhiBean tizhi_wenjuan) {
            this.tizhi_wenjuan = tizhi_wenjuan;
        }
    }
}

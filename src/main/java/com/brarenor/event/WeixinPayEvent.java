/*
 * Response event that pairs an order_id with the payment parameters in data.
 */
package com.brarenor.event;

/**
 * 微信支付下单事件
 */
public class WeixinPayEvent extends BaseEvent {

    private String order_id;
    private WeixinPayBean data;

    public String getOrder_id() {
        return order_id;
    }

    public WeixinPayBean getData() {
        return data;
    }

    /**
     * WeixinPayBean holds the six values WeChat Pay needs to start a payment on the device: appid,
     * partnerid, prepayid, noncestr, timestamp and sign. All are Strings, timestamp included, and
     * they are read-only here, so they go out exactly as they arrived.
     */
    public class WeixinPayBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

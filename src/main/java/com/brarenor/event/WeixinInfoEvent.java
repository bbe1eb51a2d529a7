package com.brarenor.event;

import com.brarenor.bean.WeixinProfileBean;

/**
 * 微信用户信息事件
 */
public class WeixinInfoEvent extends WeixinProfileBean {
}

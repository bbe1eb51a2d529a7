package com.brarenor.bean;

/**
 * 微信用户信息
 */
public class WeixinInfoBean extends WeixinProfileBean {
}

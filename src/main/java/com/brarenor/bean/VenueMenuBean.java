package com.brarenor.bean;

/**
 * 首页菜单：字段同运动项目（id、name、本地图标 localUrl）
 */
public class VenueMenuBean extends VenueSportBean {
}

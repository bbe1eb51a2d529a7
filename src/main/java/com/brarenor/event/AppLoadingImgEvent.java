/*
 * Event holding the launch-screen BannerBean list in data, null until filled.
 */
package com.brarenor.event;

import com.brarenor.bean.BannerBean;

import java.util.List;

/**
 * 启动页广告事件
 */
public class AppLoadingImgEvent extends BaseEvent {

    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }
}

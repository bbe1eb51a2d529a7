/*
 * Draws driving routes with a blue line at alpha 178 of 255, about 70% opaque. All other behavior
 * comes from RouteOverlayBase.
 */
package com.brarenor.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线覆盖物，见 RouteOverlayBase。
 */
public class DrivingOverlayBase extends RouteOverlayBase<DrivingRouteLine> {
    public DrivingOverlayBase(BaiduMap baiduMap) {
        super(baiduMap, Color.argb(178, 0, 78, 255));
    }
}

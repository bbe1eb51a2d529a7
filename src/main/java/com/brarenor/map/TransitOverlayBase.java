/*
 * Transit route overlay that fixes the route type to TransitRouteLine and the line colour to a
 * partly transparent green (alpha 178 of 255).
 */
package com.brarenor.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 公交路线覆盖物，见 RouteOverlayBase。
 */
public class TransitOverlayBase extends RouteOverlayBase<TransitRouteLine> {
    public TransitOverlayBase(BaiduMap baiduMap) {
        super(baiduMap, Color.argb(178, 0, 160, 80));
    }
}

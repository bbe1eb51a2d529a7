/*
 * Walking route overlay that fixes the route type to WalkingRouteLine and the line colour to a
 * partly transparent yellow-green (alpha 178 of 255).
 */
package com.brarenor.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行路线覆盖物，见 RouteOverlayBase。
 */
public class WalkingOverlayBase extends RouteOverlayBase<WalkingRouteLine> {
    public WalkingOverlayBase(BaiduMap baiduMap) {
        super(baiduMap, Color.argb(178, 88, 208, 0));
    }
}

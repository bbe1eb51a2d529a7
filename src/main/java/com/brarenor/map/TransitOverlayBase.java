package com.brarenor.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * 公交路线覆盖物：setData 设置路线，addToMap 画出起点、终点和路线。
 * 子类可用 getStartMarker / getEndMarker 给出起点、终点图标。
 */
public class TransitOverlayBase extends OverlayManager {
    private TransitRouteLine routeLine;

    public TransitOverlayBase(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return getRouteOverlayOptions(routeLine, getStartMarker(), getEndMarker(), getLineColor());
    }

    /**
     * 起点图标，null 为默认图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标，null 为默认图标
     */
    public BitmapDescriptor getEndMarker() {
        return null;
    }

    public int getLineColor() {
        return Color.argb(178, 0, 160, 80);
    }
}

/*
 * Turns one route line into map overlay options. setData stores the route, and getOverlayOptions
 * passes it, with the start and end icons and the line colour fixed at construction, to
 * getRouteOverlayOptions. Subclasses choose the route type and the colour.
 */
package com.brarenor.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * 路线覆盖物：setData 设置路线，addToMap 画出起点、终点和路线（驾车、公交、步行各用一个子类）。
 * 子类可用 getStartMarker / getEndMarker 给出起点、终点图标。
 */
public class RouteOverlayBase<T extends RouteLine> extends OverlayManager {
    private final int lineColor;
    private T routeLine;

    public RouteOverlayBase(BaiduMap baiduMap, int lineColor) {
        super(baiduMap);
        this.lineColor = lineColor;
    }

    public void setData(T routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // The route is read at call time, so a route set later is used. Until setData is called,
        // the route passed on is null.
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
        return lineColor;
    }
}

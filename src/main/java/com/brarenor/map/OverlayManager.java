/*
 * Keeps track of the overlays one manager puts on a Baidu map, so they can be replaced or removed
 * as a group. A subclass supplies the options, and addToMap records each Overlay that the map
 * returns in overlayList. removeFromMap and zoomToSpan then work only from that list.
 * getRouteOverlayOptions turns a RouteLine into a line plus start and end markers for subclasses
 * to return.
 */
package com.brarenor.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：子类给出要画的覆盖物，这里负责添加到地图、从地图移除和缩放到全部可见。
 * 作为标注点击监听设给地图时，点击交给 onMarkerClick。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap baiduMap;
    /**
     * 已添加到地图上的覆盖物
     */
    protected List<Overlay> overlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 要添加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除上次添加的覆盖物，再添加当前数据的覆盖物
     */
    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        // Removing first keeps repeated calls from stacking copies: calling addToMap twice leaves
        // one set on the map, not two.
        removeFromMap();
        List<OverlayOptions> optionsList = getOverlayOptions();
        // A null options list leaves the map empty after the removal above; the old overlays are
        // not restored.
        if (optionsList == null) {
            return;
        }
        for (OverlayOptions options : optionsList) {
            overlayList.add(baiduMap.addOverlay(options));
        }
    }

    /**
     * 移除本管理器添加的全部覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    /**
     * 移动并缩放地图，使全部覆盖物可见
     */
    public void zoomToSpan() {
        if (baiduMap == null || overlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlayList) {
            // Only markers and polylines add points; any other overlay type is skipped. For
            // example, a start marker and a three-point polyline give four points, and the bounds
            // cover all four.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    /**
     * 默认不处理标注点击，交给地图的其他处理
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * 路线覆盖物：起点、终点标注和沿全部路段途经点的折线
     */
    protected List<OverlayOptions> getRouteOverlayOptions(RouteLine routeLine, BitmapDescriptor startMarker,
                                                          BitmapDescriptor endMarker, int lineColor) {
        // Returns a list on every path, empty when routeLine is null, so addToMap can iterate the
        // result directly.
        List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return optionsList;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        // Way points from every step are joined in step order into one list, so the route is drawn
        // as a single polyline. Steps with null way points are skipped.
        if (routeLine.getAllStep() != null) {
            for (RouteStep step : routeLine.getAllStep()) {
                List<LatLng> wayPoints = step.getWayPoints();
                if (wayPoints != null) {
                    points.addAll(wayPoints);
                }
            }
        }
        // A line needs at least two points. With one step holding one way point, no line is added,
        // but the markers below may still be.
        if (points.size() >= 2) {
            optionsList.add(new PolylineOptions().points(points).width(10).color(lineColor));
        }
        // Each marker is added only when its node and location exist. The list order is line,
        // start, end, and addToMap keeps that order in overlayList.
        if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
            optionsList.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(startMarker));
        }
        if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
            optionsList.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(endMarker));
        }
        return optionsList;
    }
}

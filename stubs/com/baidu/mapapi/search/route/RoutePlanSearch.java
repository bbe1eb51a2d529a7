// Stand-in for the Baidu route planning server (com.baidu.mapapi.search.route.RoutePlanSearch); no
// Baidu server can be had here. drivingSearch answers on the main thread through the listener: one
// route of one step straight from the start to the end asked, each placed by PlaceLocator (the
// device's own address is the device's point), its length the straight-line distance and its time
// that length at 30 km/h; RESULT_NOT_FOUND when either end has no place name. After destroy()
// nothing is answered.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceLocator;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    /** Metres per second at 30 km/h. */
    private static final double DRIVING_SPEED = 30000.0 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = option.from == null ? null : PlaceLocator.locate(option.from.city, option.from.name);
        LatLng to = option.to == null ? null : PlaceLocator.locate(option.to.city, option.to.name);
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int distance = PlaceLocator.distance(from, to);
            List<LatLng> wayPoints = new ArrayList<LatLng>();
            wayPoints.add(from);
            wayPoints.add(to);
            List<RouteStep> steps = new ArrayList<RouteStep>();
            steps.add(new RouteStep(distance, (int) Math.round(distance / DRIVING_SPEED), wayPoints,
                    "从" + option.from.name + "到" + option.to.name));
            result.routeLines.add(new DrivingRouteLine(new RouteNode(from),
                    new RouteNode(to), steps));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

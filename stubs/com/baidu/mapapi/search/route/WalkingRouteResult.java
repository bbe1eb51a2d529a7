// Stand-in for the Baidu search SDK's walking route answer (com.baidu.mapapi.search.route.WalkingRouteResult).
// The app plans only driving routes, so the route planner stand-in never gives one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}

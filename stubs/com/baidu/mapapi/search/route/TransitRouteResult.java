// Stand-in for the Baidu search SDK's transit route answer (com.baidu.mapapi.search.route.TransitRouteResult).
// The app plans only driving routes, so the route planner stand-in never gives one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}

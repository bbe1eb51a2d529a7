// Stand-in for the Baidu search SDK's cycling route answer (com.baidu.mapapi.search.route.BikingRouteResult).
// The app plans only driving routes, so the route planner stand-in never gives one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}

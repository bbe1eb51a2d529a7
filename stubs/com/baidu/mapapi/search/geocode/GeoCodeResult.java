// Stand-in for the Baidu search SDK's geocoding answer (com.baidu.mapapi.search.geocode.GeoCodeResult).
// The app makes no forward geocoding request, so the geocoder stand-in never gives one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

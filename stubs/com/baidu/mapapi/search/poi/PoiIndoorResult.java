// Stand-in for the Baidu search SDK's indoor POI answer (com.baidu.mapapi.search.poi.PoiIndoorResult).
// The app asks for no indoor search, so the POI search stand-in never gives one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

// Stand-in for the Baidu search SDK's POI detail answer (com.baidu.mapapi.search.poi.PoiDetailResult).
// The app asks for no POI detail, so the POI search stand-in never gives one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String name;
    String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

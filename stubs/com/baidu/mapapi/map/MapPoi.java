// Stand-in for the Baidu map SDK's tapped base-map POI (com.baidu.mapapi.map.MapPoi). The map
// stand-in draws no base map, so none is ever tapped; the type only completes the click listener.
package com.baidu.mapapi.map;

public class MapPoi {
}

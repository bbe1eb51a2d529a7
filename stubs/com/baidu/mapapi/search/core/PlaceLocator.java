// Part of the Baidu search stand-ins (no Baidu search server can be had here): where a named place
// lies, shared by the POI search and the route planner so that their answers agree. The device's
// own address (or its POI) is the device's point (com.baidu.location.DeviceLocation); any other
// name is a point within about 5 km of it, always the same for the same city and name.
package com.baidu.mapapi.search.core;

import com.baidu.location.DeviceLocation;
import com.baidu.mapapi.model.LatLng;

public final class PlaceLocator {
    private static final double EARTH_RADIUS = 6371000.0;
    private static final double MAX_OFFSET = 0.05;

    private PlaceLocator() {
    }

    /** Null when no place name is given. */
    public static LatLng locate(String city, String place) {
        if (place == null || place.trim().length() == 0) {
            return null;
        }
        LatLng device = new LatLng(DeviceLocation.latitude, DeviceLocation.longitude);
        if (place.equals(DeviceLocation.address) || place.equals(DeviceLocation.poiName)) {
            return device;
        }
        int hash = ((city == null ? "" : city) + "|" + place).hashCode();
        double latOffset = ((hash & 0xFFFF) / 65535.0 - 0.5) * 2 * MAX_OFFSET;
        double lngOffset = (((hash >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 2 * MAX_OFFSET;
        return new LatLng(device.latitude + latOffset, device.longitude + lngOffset);
    }

    /** Straight-line (great-circle) distance in metres. */
    public static int distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }
}

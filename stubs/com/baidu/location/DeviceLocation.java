// Device stand-in behind the Baidu location SDK (com.baidu.location): the fix the location stand-in
// (LocationClient) reports, and the place the map search stand-ins answer around. No GPS or
// location server can be had here. Tests and the start may set these static fields; the defaults
// are a plain point in Dongguan (东莞, the app's default city), in a district its city table holds.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public final class DeviceLocation {
    public static double latitude = 23.020536;
    public static double longitude = 113.751765;
    /** Accuracy radius in metres. */
    public static float radius = 30.0f;
    public static String city = "东莞市";
    public static String district = "南城街道";
    public static String street = "鸿福路";
    public static String address = "广东省东莞市南城街道鸿福路";
    /** Name of the point of interest nearest the fix. */
    public static String poiName = "东莞市体育中心";

    private DeviceLocation() {
    }

    /** A fix from the current settings, with the parts the option asks for. */
    static BDLocation fix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        location.latitude = latitude;
        location.longitude = longitude;
        location.radius = radius;
        if (option.isNeedAddress) {
            location.address = new Address(address);
            location.city = city;
            location.district = district;
            location.street = street;
        }
        if (option.isNeedPoiList && poiName != null) {
            List<Poi> poiList = new ArrayList<Poi>();
            poiList.add(new Poi(poiName));
            location.poiList = poiList;
        }
        return location;
    }
}

// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), filled by the device
// stand-in (DeviceLocation). Address parts are null unless the option asked for the address, and
// the POI list is null unless it asked for POIs.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    Address address;
    String city;
    String district;
    String street;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}

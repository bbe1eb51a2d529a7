// Stand-in for the Baidu geocoding server (com.baidu.mapapi.search.geocode.GeoCoder); no Baidu server
// can be had here. reverseGeoCode answers on the main thread through the listener: for the point
// asked, the nearest of a small table of district centres (address, city, district, street);
// RESULT_NOT_FOUND when no point is given or the point lies farther than 30 km from every centre.
// After destroy() nothing is answered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceLocator;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    /**
     * District centres: province (empty for a city under the state), city, district as the app's
     * city table (assets/yd_city.sql) names it, a street there, latitude, longitude.
     */
    private static final String[][] DISTRICTS = {
            {"广东省", "东莞市", "南城街道", "鸿福路", "23.020536", "113.751765"},
            {"广东省", "东莞市", "东城街道", "东城中路", "23.0330", "113.7830"},
            {"广东省", "东莞市", "松山湖", "大学路", "22.9150", "113.8900"},
            {"广东省", "广州市", "天河区", "天河路", "23.1330", "113.3300"},
            {"广东省", "广州市", "越秀区", "中山五路", "23.1290", "113.2700"},
            {"广东省", "深圳市", "福田区", "深南大道", "22.5420", "114.0550"},
            {"", "北京市", "东城区", "东长安街", "39.9080", "116.4070"},
            {"", "上海市", "黄浦区", "南京东路", "31.2380", "121.4800"},
            {"河南省", "郑州市", "金水区", "金水路", "34.7740", "113.6650"},
            {"广西壮族自治区", "南宁市", "青秀区", "民族大道", "22.8170", "108.3600"},
    };
    private static final int MAX_DISTANCE = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        String[] nearest = null;
        int nearestDistance = MAX_DISTANCE;
        for (int i = 0; option.location != null && i < DISTRICTS.length; i++) {
            LatLng centre = new LatLng(Double.parseDouble(DISTRICTS[i][4]), Double.parseDouble(DISTRICTS[i][5]));
            int distance = PlaceLocator.distance(option.location, centre);
            if (distance <= nearestDistance) {
                nearest = DISTRICTS[i];
                nearestDistance = distance;
            }
        }
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = nearest[0] + nearest[1] + nearest[2] + nearest[3];
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest[1];
            detail.district = nearest[2];
            detail.street = nearest[3];
            result.addressDetail = detail;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

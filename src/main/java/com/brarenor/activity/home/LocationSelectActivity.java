/*
 * Lets the user pick a place by moving a map under a fixed center icon, then returns that point to
 * the caller. When the map stops moving, its center is reverse-geocoded, and the result callback
 * stores the address text and looks up city and district ids through CityDao. initData creates the
 * geocoder before it registers the map listener. If LocationHelper already holds a fix, initData
 * moves the map there, and that move goes through the same geocode path. Confirming returns
 * latitude, longitude, a shortened address and the two ids with result code 1124, but only after
 * some geocode has produced an address.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.bean.CityBean;
import com.brarenor.helper.LocationHelper;
import com.brarenor.helper.PermissionHelper;
import com.brarenor.utils.ToastUtils;

/**
 * 选择地址
 */
public class LocationSelectActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private TextView titleText, confirmText, addressText;
    private TextureMapView mapView;
    private ImageView centerIcon;
    /**
     * Created in initData. The map listener and moveToCurrentLocation both call it, so it must
     * exist before either runs; onDestroy releases it.
     */
    private GeoCoder geoCoder = null;
    private PermissionHelper permissionHelper;
    private BaiduMap baiduMap;
    private LocationHelper locationCache;
    private BDLocation currentLocation;
    /**
     * The point last sent for reverse geocoding; confirmSelection reads it for the lat and lng
     * extras.
     */
    private LatLng targetLatLng;
    /**
     * address stays null until a reverse geocode succeeds. cityId and areaId hold CityBean ids as
     * strings and keep their old values when a lookup finds nothing.
     */
    private String address, cityId, areaId;
    /**
     * Lets the layout listener shift the center icon only on the first pass; global layout fires
     * again on later layouts, and each pass would raise the icon once more.
     */
    private boolean firstLayout = true;

    /**
     * 地图状态改变监听
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Each time the map settles, an asynchronous reverse geocode of the new center starts;
            // the answer arrives in onGetReverseGeoCodeResult.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            targetLatLng = mapStatus.target;
        }
    };

    /**
     * 显示地址
     */
    private void showAddress(String address) {
        addressText.setText("目标位置：" + address);
    }

    /**
     * 移动到当前定位坐标
     */
    private void moveToCurrentLocation() {
        // Shows the cached fix as the my-location marker, with its radius as accuracy and a fixed
        // direction of 100.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(currentLocation.getRadius())
                .direction(100)
                .latitude(currentLocation.getLatitude())
                .longitude(currentLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locationData);
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 is closer than the 16 set in initData, so the view narrows onto the fix.
        builder.target(latLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Starts a geocode directly, so the address and ids are requested for the fix itself.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        targetLatLng = latLng;
        // Drops the 市 suffix before the name lookup, so a city reported as 深圳市 is searched as 深圳.
        CityBean cityBean = CityDao.getInstance().findByName(currentLocation.getCity().replace("市", ""));
        if (cityBean != null) {
            cityId = cityBean.getId() + "";
        }
        // The district is looked up with cityId as its parent. If the city lookup above missed,
        // cityId keeps whatever it held before, which is null on first use.
        cityBean = CityDao.getInstance().findByNameAndReid(currentLocation.getDistrict(), cityId);
        if (cityBean != null) {
            areaId = cityBean.getId() + "";
        }
    }

    /**
     * 点击确定
     */
    private void confirmSelection() {
        // address is set only by a successful reverse geocode, and every geocode request also sets
        // targetLatLng, so the point below is present.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(this, "获取位置信息失败！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lat", targetLatLng.latitude + "");
        intent.putExtra("lng", targetLatLng.longitude + "");
        // Cuts everything up to and including the first 市, or else the first 省. For 广东省深圳市南山区 only
        // 南山区 is kept, because the 市 test is checked first.
        if (address.contains("市")) {
            address = address.substring(address.indexOf("市") + 1);
        } else if (address.contains("省")) {
            address = address.substring(address.indexOf("省") + 1);
        }
        intent.putExtra("addr", address);
        intent.putExtra("city_id", cityId);
        intent.putExtra("area_id", areaId);
        // The caller must check for result code 1124. Every extra is a string; lat and lng are
        // built by string concatenation.
        setResult(1124, intent);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Permissions are requested here; the answer arrives in onRequestPermissionsResult.
        permissionHelper = PermissionHelper.getInstance(this);
        permissionHelper.requestAll();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Relies on initViews having already found mapView.
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Only zoom is set; the center stays at the map default until a fix or a drag moves it.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16.0f).build()));
        // Registered after geoCoder exists, because the listener calls it.
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        locationCache = LocationHelper.getInstance();
        currentLocation = locationCache.getLocation();
        // With no cached fix the map is not moved, and the address stays empty until the user
        // drags the map.
        if (currentLocation != null) {
            moveToCurrentLocation();
        }
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                confirmSelection();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_select;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        confirmText = (TextView) findViewById(R.id.base_title_text2);
        addressText = (TextView) findViewById(R.id.location_select_addr);
        mapView = (TextureMapView) findViewById(R.id.location_select_map);
        centerIcon = (ImageView) findViewById(R.id.location_select_center_icon);

        titleText.setText("");
        confirmText.setText("确定");
        confirmText.setVisibility(View.VISIBLE);

        showAddress("");

        centerIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            firstLayout = false;
                            // Moves the icon up by half its height so its bottom edge sits where
                            // its center was laid out; a 60 px icon at y 400 moves to y 370.
                            int linHeight = centerIcon.getHeight() / 2;
                            float bottomY = centerIcon.getY();
                            centerIcon.setY(bottomY - linHeight);
                        }
                    }
                });

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failure leaves address, cityId and areaId as they were, so confirming may still return
        // an earlier result.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(this, "抱歉，未能找到结果");
        } else {
            address = result.getAddress();
            showAddress(result.getAddress());
            // The same lookup as in moveToCurrentLocation, but it uses the geocoded city and
            // district instead of the location fix.
            CityBean cityBean = CityDao.getInstance().findByName(result.getAddressDetail().city.replace("市", ""));
            if (cityBean != null) {
                cityId = cityBean.getId() + "";
            }
            cityBean = CityDao.getInstance().findByNameAndReid(result.getAddressDetail().district, cityId);
            if (cityBean != null) {
                areaId = cityBean.getId() + "";
            }
        }
    }

    @Override
    public void onPause() {
        // The map view gets each lifecycle call before the activity's own.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is passed to the permission helper and followed by
        // application.bindLocationService.
        if (requestCode == 111) {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
            application.bindLocationService(this);
        }
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Checked for null because geoCoder is only created in initData.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}

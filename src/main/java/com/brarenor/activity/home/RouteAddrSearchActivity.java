/*
 * Searches Baidu POIs in the user's chosen city for the keyword in the "addr" extra, shows the
 * hits as map markers, and opens RouteActivity for the one tapped. initData asks for permissions,
 * offers the GPS settings screen, resolves the city name and starts the search. onGetPoiResult
 * draws the hits with RouteAddrOverlay, whose onPoiClick builds the extras that RouteActivity
 * reads. The map view's resume, pause and destroy calls are forwarded from the activity lifecycle.
 */
package com.brarenor.activity.home;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.map.PoiOverlayBase;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.NormalData;
import com.brarenor.helper.PermissionHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;

public class RouteAddrSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    private TextureMapView mapView;
    /**
     * Created on the first tap and reused afterwards; each tap overwrites the same three keys.
     */
    private Bundle resultBundle;
    private BaiduMap baiduMap;
    private PermissionHelper permissionHelper;
    private PoiSearch poiSearch = null;
    private PoiCitySearchOption searchOption;
    private TextView titleText;
    /**
     * Resolved in initData, used as the search city and passed on to RouteActivity as "cityName".
     */
    private String cityName = "";

    /**
     * Acts only when GPS is off: "是" opens the system location settings and "否" just closes the
     * dialog.
     */
    private void checkGpsEnabled() {
        if (!CommonUtils.isGpsEnabled(this)) {
            new ConfirmDialog.AlertDialogBuilder(this)
                    .setTitle("GPS未打开，是否开启GPS，定位更精准!")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent gpsSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(gpsSettingIntent, 0);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        permissionHelper = PermissionHelper.getInstance(this);
        permissionHelper.requestAll();

        checkGpsEnabled();

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        baiduMap = mapView.getMap();

        // Starting zoom only; zoomToSpan replaces it once results are drawn.
        MapStatus mapStatus = new MapStatus.Builder().zoom(15.0f).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        // Maps the city id saved in AppPreferences to its name. With no match cityName stays as
        // initialised, and with several matches the last one wins.
        for (KeyValueBean bean : NormalData.getCities()) {
            if (bean.getKey().equals(AppPreferences.getInstance(this).getCityId())) {
                cityName = bean.getValue();
            }
        }
        searchOption = new PoiCitySearchOption();
        // 15 hits per page, and only the first page (numbered 0) is ever requested.
        searchOption.pageCapacity(15);
        searchOption.city(cityName);
        // Requires the intent to carry extras.
        searchOption.keyword(getIntent().getExtras().getString("addr"));
        searchOption.pageNum(0);

        poiSearch.searchInCity(searchOption);
    }

    private class RouteAddrOverlay extends PoiOverlayBase {
        public RouteAddrOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // index comes from the overlay and points into the full POI list of the result set in
            // onGetPoiResult.
            PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
            if (resultBundle == null) {
                resultBundle = new Bundle();
            }
            resultBundle.putString("address", poiInfo.address);
            resultBundle.putString("name", poiInfo.name);
            resultBundle.putString("cityName", cityName);
            // RouteActivity reads "cityName" and "address" from these extras to plan its route.
            openActivity(resultBundle, RouteActivity.class);
            return true;
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_addr_search;
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.base_title_text);
        mapView = findViewById(R.id.route_addr_search_texturemapview);
        titleText.setText("路线规划");
    }

    @Override
    protected void onDestroy() {
        // The location layer is turned off while the map still exists, since baiduMap comes from
        // mapView, which is destroyed next.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        poiSearch.destroy();
        poiSearch = null;
        super.onDestroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(this, "未找到结果");
        } else {
            ToastUtils.show(this, poiDetailResult.getName() + ": " + poiDetailResult.getAddress());
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Null or RESULT_NOT_FOUND shows a toast; any other error that is not NO_ERROR shows
        // nothing.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.show(this, "未找到结果");
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Removes the markers of any earlier search before the new overlay is added.
            baiduMap.clear();
            RouteAddrOverlay overlay = new RouteAddrOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(poiResult);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Same handling as in RouteActivity: the helper processes the result, then the
            // location service is bound.
            case 111: {
                permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
                application.bindLocationService(this);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }
}

/*
 * Plans a driving route on a Baidu map from the device's current address to an address passed in
 * the intent extras. initData centres the map on the location cached by LocationHelper, then
 * starts a driving search whose answer comes back through the OnGetRoutePlanResultListener
 * callbacks. When the search returns several route lines, a RouteLineDialog lists them and its
 * OnRouteItemClickListener draws the chosen one. A single line is drawn straight away. The three
 * inner overlay classes only supply the start and end marker icons; drawing, zooming and marker
 * clicks come from their base classes.
 */
package com.brarenor.activity.home;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.RouteLineAdapter;
import com.brarenor.helper.LocationHelper;
import com.brarenor.helper.PermissionHelper;
import com.brarenor.map.DrivingOverlayBase;
import com.brarenor.map.OverlayManager;
import com.brarenor.map.TransitOverlayBase;
import com.brarenor.map.WalkingOverlayBase;
import com.brarenor.utils.ToastUtils;

import java.util.List;

public class RouteActivity extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
    private BaiduMap baiduMap;
    private TextureMapView mapView;
    private BDLocation currentLocation;
    private PermissionHelper locationHelper;
    private RoutePlanSearch routePlanSearch = null;
    /**
     * Only ever reset to -1 when a route result arrives.
     */
    private int selectedIndex = -1;
    private TextView titleText;
    /**
     * Route line most recently drawn; each drawn route replaces it.
     */
    private RouteLine selectedRouteLine = null;
    /**
     * Overlay of the last drawn route, which is also registered as the map's marker click
     * listener.
     */
    private OverlayManager currentOverlay = null;
    private RadioGroup routeGroup;

    /**
     * Inherits the route drawing from DrivingOverlayBase and only swaps in this app's start and
     * end icons.
     */
    private class DrivingOverlay extends DrivingOverlayBase {
        public DrivingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.bd_map_st);
        }

        @Override
        public BitmapDescriptor getEndMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.bd_map_en);
        }
    }

    /**
     * Same as DrivingOverlay, but for transit route lines.
     */
    private class TransitOverlay extends TransitOverlayBase {
        public TransitOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.bd_map_st);
        }

        @Override
        public BitmapDescriptor getEndMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.bd_map_en);
        }
    }

    /**
     * Same as DrivingOverlay, but for walking route lines.
     */
    private class WalkingOverlay extends WalkingOverlayBase {
        public WalkingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.bd_map_st);
        }

        @Override
        public BitmapDescriptor getEndMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.bd_map_en);
        }
    }

    /**
     * Precondition: currentLocation is non-null, which initData checks before calling. It feeds
     * the fix, with its radius as accuracy, to the my-location layer enabled in initData, then
     * animates the camera to the same point at zoom 18.
     */
    private void moveMapToLocation() {
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(currentLocation.getRadius()) // 设置定位的精度
                .direction(100)
                .latitude(currentLocation.getLatitude())
                .longitude(currentLocation.getLongitude())
                .build();

        baiduMap.setMyLocationData(locationData);

        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras there is neither a city nor a destination, so only a toast is shown and
        // the map is never set up.
        if (getIntent().getExtras() == null) {
            ToastUtils.show(this, "数据异常");
        } else {
            currentLocation = LocationHelper.getInstance().getLocation();
            // With no cached fix nothing else happens: baiduMap stays null and no search is
            // started.
            if (currentLocation != null) {
                locationHelper = PermissionHelper.getInstance(this);
                locationHelper.requestAll();
                baiduMap = mapView.getMap();
                baiduMap.setMyLocationEnabled(true);
                baiduMap.setOnMapClickListener(this);
                // 移动地图到当前位置，显示
                moveMapToLocation();

                // 设置起点和终点
                PlanNode stNode = PlanNode.withCityNameAndPlaceName(getIntent().getExtras().getString("cityName", ""), currentLocation.getAddress().address);
                // The start is the address string of the current fix and the end is the "address"
                // extra, both looked up in the "cityName" city; a missing key becomes an empty
                // string.
                PlanNode enNode = PlanNode.withCityNameAndPlaceName(getIntent().getExtras().getString("cityName", ""), getIntent().getExtras().getString("address", ""));

                routePlanSearch = RoutePlanSearch.newInstance();
                // The listener is set before the search is sent, so the result has a receiver when
                // it comes back.
                routePlanSearch.setOnGetRoutePlanResultListener(this);

                // This is the only search initData issues, and it is a driving one.
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
            }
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
        return R.layout.activit_route;
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.base_title_text);
        mapView = findViewById(R.id.route_mapview);
        routeGroup = findViewById(R.id.route_group);
        titleText.setText("路线规划");

        routeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mapView is nulled here, so no map call may run after this point.
        mapView.onDestroy();
        mapView = null;
        // routePlanSearch is still null when initData found no extras or no location, hence the
        // check.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        routePlanSearch = null;
        super.onDestroy();
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(final DrivingRouteResult result) {
        // Any error other than NO_ERROR ends here with a toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            // With more than one line the user picks one in the dialog. Zero lines means nothing
            // is drawn.
            if (result.getRouteLines().size() > 1) {
                RouteActivity.RouteLineDialog routeLineDialog = new RouteActivity.RouteLineDialog(this, result.getRouteLines(), RouteLineAdapter.Type.DRIVING_ROUTE);
                routeLineDialog.setClickListener(new OnRouteItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // position is the tapped row, and it matches the index into getRouteLines
                        // because the dialog's adapter is built on that same list.
                        selectedRouteLine = result.getRouteLines().get(position);
                        DrivingOverlay overlay = new DrivingOverlay(baiduMap);
                        baiduMap.setOnMarkerClickListener(overlay);
                        currentOverlay = overlay;
                        overlay.setData((DrivingRouteLine) result.getRouteLines().get(position));
                        // addToMap draws the route, and zoomToSpan then fits the camera around it.
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
                });
                routeLineDialog.show();
            } else if (result.getRouteLines().size() == 1) {
                selectedRouteLine = result.getRouteLines().get(0);
                // Same drawing steps as the dialog branch, applied to the only line.
                DrivingOverlayBase overlay = new DrivingOverlay(baiduMap);
                currentOverlay = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }
    }

    /**
     * @param result 公交路线结果
     */
    @Override
    public void onGetTransitRouteResult(final TransitRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            // Same flow as the driving handler, with the dialog showing transit lines.
            if (result.getRouteLines().size() > 1) {
                RouteActivity.RouteLineDialog routeLineDialog = new RouteActivity.RouteLineDialog(this, result.getRouteLines(), RouteLineAdapter.Type.TRANSIT_ROUTE);

                routeLineDialog.setClickListener(new OnRouteItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        selectedRouteLine = result.getRouteLines().get(position);
                        TransitOverlay overlay = new TransitOverlay(baiduMap);
                        baiduMap.setOnMarkerClickListener(overlay);
                        currentOverlay = overlay;
                        overlay.setData((TransitRouteLine) result.getRouteLines().get(position));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
                });
                routeLineDialog.show();

            } else if (result.getRouteLines().size() == 1) {
                selectedRouteLine = result.getRouteLines().get(0);
                TransitOverlayBase overlay = new TransitOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                currentOverlay = overlay;
                overlay.setData((TransitRouteLine) result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();

            } else {
                // Reached when the result holds no route line at all.
                Log.d("transitresult", "结果数<0");
            }

        }
    }

    @Override
    public void onGetWalkingRouteResult(final WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            // Walking results skip the dialog and always draw the first line.
            selectedRouteLine = result.getRouteLines().get(0);
            WalkingOverlay overlay = new WalkingOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            currentOverlay = overlay;
            overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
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
            // For request code 111 the result goes to PermissionHelper, and then the application
            // binds the location service to this activity whatever was granted.
            case 111: {
                locationHelper.onPermissionResult(requestCode, permissions, grantResults);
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

    /**
     * Callback from RouteLineDialog with the index of the tapped row.
     */
    interface OnRouteItemClickListener {
        void onItemSelected(int position);
    }

    /**
     * Lists route lines through RouteLineAdapter; a tap reports the row to clickListener and then
     * dismisses the dialog.
     */
    class RouteLineDialog extends Dialog {
        private ListView routeListView;
        OnRouteItemClickListener clickListener;

        private List<? extends RouteLine> routeLines;

        private RouteLineAdapter adapter;

        public void setClickListener(OnRouteItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public RouteLineDialog(Context context, int themeResId) {
            // A theme id of 0 makes Dialog fall back to its default dialog theme.
            super(context, themeResId);
        }

        public RouteLineDialog(Context context, List<? extends RouteLine> routeLines, RouteLineAdapter.Type type) {
            this(context, 0);
            this.routeLines = routeLines;
            adapter = new RouteLineAdapter(context, this.routeLines, type);
            // requestWindowFeature has to come before setContentView, which runs later in
            // onCreate, so the title bar is removed here.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transit_dialog);
            routeListView = (ListView) findViewById(R.id.transitList);
            routeListView.setAdapter(adapter);

            routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // setClickListener must have been called before the dialog is shown, because
                    // this call has no null check.
                    clickListener.onItemSelected(i);
                    RouteLineDialog.this.dismiss();
                }
            });
        }
    }


}

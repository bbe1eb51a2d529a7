/*
 * Turns a POI search result into map markers and sends marker taps back to the POI each marker
 * came from. setData stores the result. getOverlayOptions builds one marker for each POI that has
 * a location and stores that POI's index in getAllPoi in the marker's extra Bundle. onMarkerClick
 * reads the index back and passes it to onPoiClick, which subclasses override. The stored index is
 * what links a marker to its POI, because POIs without a location get no marker and the marker
 * order can differ from the result order.
 */
package com.brarenor.activity.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.brarenor.map.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 搜索结果覆盖物：每个 POI 一个标注，点击标注时回调 onPoiClick(该 POI 在结果中的位置)。
 */
public class PoiOverlayBase extends OverlayManager {
    /**
     * Bundle key shared by both sides: getOverlayOptions writes the POI index under it and
     * onMarkerClick reads it back.
     */
    private static final String KEY_INDEX = "index";

    /**
     * Stays null until setData is called, and getOverlayOptions treats null as no markers.
     */
    private PoiResult poiResult = null;

    public PoiOverlayBase(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
        // With no result, or a result with no POI list, the method returns an empty list rather
        // than null.
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return optionsList;
        }
        List<PoiInfo> allPoi = poiResult.getAllPoi();
        // i counts every POI, including skipped ones, so each stored index is the position in
        // getAllPoi. For example, if POIs 0 and 2 have locations and POI 1 does not, the two
        // markers carry 0 and 2.
        for (int i = 0; i < allPoi.size(); i++) {
            PoiInfo poiInfo = allPoi.get(i);
            // 没有坐标的 POI 不画
            if (poiInfo.location == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_INDEX, i);
            optionsList.add(new MarkerOptions().position(poiInfo.location).extraInfo(bundle));
        }
        return optionsList;
    }

    /**
     * 点击了第 index 个 POI，返回是否已处理
     */
    public boolean onPoiClick(int index) {
        // By default no tap is handled; a subclass overrides this to act on the POI at the given
        // index.
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // The method returns false without calling onPoiClick for a marker that is not in
        // overlayList or has no index extra.
        if (!overlayList.contains(marker) || marker.getExtraInfo() == null
                || !marker.getExtraInfo().containsKey(KEY_INDEX)) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(KEY_INDEX));
    }
}

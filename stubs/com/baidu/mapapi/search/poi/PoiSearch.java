// Stand-in for the Baidu POI search server (com.baidu.mapapi.search.poi.PoiSearch); no Baidu server
// can be had here. searchInCity answers on the main thread through the listener: the first page
// holds one POI named by the keyword, in the city asked, its address the city and the keyword, at
// the point PlaceLocator gives that address; RESULT_NOT_FOUND for an empty keyword or a later page.
// After destroy() nothing is answered.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceLocator;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (keyword.length() == 0 || option.pageNum > 0 || option.pageCapacity <= 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String city = option.city == null ? "" : option.city;
            PoiInfo poi = new PoiInfo();
            poi.name = keyword;
            poi.city = city;
            poi.address = city + keyword;
            poi.location = PlaceLocator.locate(city, poi.address);
            List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
            allPoi.add(poi);
            result.allPoi = allPoi;
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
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

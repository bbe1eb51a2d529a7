/*
 * Wraps the Baidu location SDK as a single shared instance that tracks the device position and
 * tells registered listeners when it moves. init builds the client with high-accuracy mode, bd09ll
 * coordinates and a 10-second scan interval, start and stop control it, and the inner
 * BaiduLocationListener receives each fix. Each fix is stored as the latest location, and
 * listeners are called only when its latitude or longitude differs from the previous fix. The call
 * order is init, then start; stop drops the client, so init must run again before another start.
 */
package com.brarenor.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brarenor.interfaces.ILocationChangeInterface;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    private static LocationHelper instance = new LocationHelper();

    private LocationClient client;
    private LocationClientOption clientOption;
    private BaiduLocationListener listener = new BaiduLocationListener();
    private BDLocation location;
    /**
     * Last reported coordinates start at 0,0, so the first real fix away from that point always
     * notifies listeners.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;

    private List<ILocationChangeInterface> listeners;

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * Must run before start; start and isStarted do nothing useful while the client is null. The
     * scan span is 1000 * 10 = 10000 ms, one request every 10 seconds.
     */
    public void init(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(listener);
        clientOption = new LocationClientOption();
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        clientOption.setCoorType("bd09ll");
        clientOption.setScanSpan(1000 * 10);
        clientOption.setIsNeedAddress(true);
        clientOption.setOpenGps(true);
        clientOption.setLocationNotify(true);
        clientOption.setIsNeedLocationDescribe(true);
        clientOption.setIsNeedLocationPoiList(true);
        clientOption.setIgnoreKillProcess(false);
        clientOption.SetIgnoreCacheException(false);
        clientOption.setEnableSimulateGps(false);
        client.setLocOption(clientOption);
    }

    /**
     * The list is created on first add, so listeners stay null until something registers.
     */
    public void addListener(ILocationChangeInterface changeListener) {
        if (listeners == null) {
            listeners = new ArrayList<ILocationChangeInterface>();
        }
        listeners.add(changeListener);
    }

    public void start() {
        if (client != null) {
            client.start();
        }
    }

    /**
     * Expects addListener to have run first, because the list only exists after that.
     */
    public void removeListener(ILocationChangeInterface changeListener) {
        listeners.remove(changeListener);
    }

    public boolean isStarted() {
        return client == null ? false : client.isStarted();
    }

    public BDLocation getLocation() {
        return location;
    }

    /**
     * Clearing the client means a later start does nothing until init builds a new one.
     */
    public void stop() {
        if (client != null) {
            client.stop();
        }
        client = null;
    }

    public class BaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    LocationHelper.this.location = location;
                    // Compares against the previous fix, e.g. a fix repeating 39.9, 116.4 after
                    // 39.9, 116.4 updates location but calls no listener; 39.91 would call them
                    // all.
                    if (latitude != location.getLatitude() || longitude != location.getLongitude()) {
                        // The size is read on every pass, so the null check also covers listeners
                        // having no list yet.
                        for (int i = 0; (listeners != null && i < listeners.size()); i++) {
                            listeners.get(i).locationChange(LocationHelper.this.location);
                        }
                    }
                    // Saved after notifying, so listeners see the new fix while the stored
                    // coordinates still hold the previous ones.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

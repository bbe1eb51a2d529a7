/*
 * Exposes itself through LocalBinder, so clients in the same process can call startLocation and
 * stopLocation directly. onCreate gets the helper from LocationHelper.getInstance, initialises it
 * with the application context and attaches a listener. onDestroy stops location. startLocation
 * uses locationHelper without a null check, so it must only be called after onCreate.
 */
package com.brarenor.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.brarenor.helper.LocationHelper;
import com.brarenor.interfaces.ILocationChangeInterface;

/**
 * 定位服务
 */
public class LocationService extends Service {

	/**
	 * 定位辅助类
	 */
	private LocationHelper locationHelper;
	/**
	 * 服务绑定类
	 */
	private LocalBinder binder = new LocalBinder();
	/**
	 * 定位监听器
	 */
	private ILocationChangeInterface locationListener = new ILocationChangeInterface() {
		// The body is empty, so location updates reach this listener and are dropped.
		@Override
		public void locationChange(BDLocation location) {

		}
	};

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// The isStarted check keeps repeated calls from starting the helper a second time.
		if (!locationHelper.isStarted()) {
			locationHelper.start();
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// The null check lets onDestroy run safely even if onCreate never set the helper.
		if (locationHelper != null) {
			locationHelper.stop();
		}
	}

	/**
	 * 活动与服务连接器
	 */
	public class LocalBinder extends Binder {
		/**
		 * 定位服务
		 * 
		 * @return 当前定位服务
		 */
		public LocationService getService() {
			// A client casts the IBinder it gets in onServiceConnected to LocalBinder and calls
			// this method to reach the running service object.
			return LocationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The application context is used instead of the service context, so the helper does not
		// keep this service alive through its context.
		locationHelper = LocationHelper.getInstance();
		locationHelper.init(getApplicationContext());
		locationHelper.addListener(locationListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocation();
	}
}

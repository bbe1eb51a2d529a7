/*
 * Starts Baidu push work when the service is created and registers a receiver for the system
 * minute-tick broadcast, then unregisters that receiver when the service is destroyed. The service
 * is started rather than bound, since onBind returns null, and onStartCommand asks the system to
 * recreate it after it is killed.
 */
package com.brarenor.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.brarenor.receivers.TimeTickReceiver;
import com.brarenor.utils.CommonUtils;

/**
 * 百度推送服务
 */
public class BootService extends Service {

	/**
	 * 系统时间广播接收器
	 */
	private TimeTickReceiver timeTickReceiver;

	/**
	 * 初始化百度服务
	 */
	private void initPush() {
		// The receiver is kept in a field so that onDestroy can unregister the same instance that
		// was registered here.
		timeTickReceiver = new TimeTickReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, filter);
		// The API key is passed as the third argument and is read from the application meta-data
		// entry "api_key".
		PushManager.startWork(getApplicationContext(),
				0,
				CommonUtils.getMetaData(getApplicationContext(), "api_key"));
		// 设置是否显示推送Log信息，如果发布应用，开启该开关将影响性能
		PushSettings.enableDebugMode(getApplicationContext(), true);
		// 推送未开启时恢复推送
		if (!PushManager.isPushEnabled(getApplicationContext())) {
			PushManager.resumeWork(getApplicationContext());
		}
	}

	/**
	 * Pairs with the registerReceiver call in initPush. Android throws IllegalArgumentException
	 * when a receiver that was never registered is unregistered.
	 */
	private void stopTimeTick() {
		// 停止时关闭
		unregisterReceiver(timeTickReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initPush();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimeTick();
	}

	/**
	 * The intent is never read here, so the null intent that a sticky restart delivers does no
	 * harm.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 系统会尝试重新创建service，但不保留最后一个intent值
		return Service.START_STICKY;
	}
}

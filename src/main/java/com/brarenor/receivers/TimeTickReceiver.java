/*
 * On each broadcast it receives, starts BootService when CommonUtils.isServiceRunning, looked up
 * by the service's class name, reports it as not running. Otherwise it does nothing.
 */
package com.brarenor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarenor.services.BootService;
import com.brarenor.utils.CommonUtils;

/**
 * 系统时间广播接收器：BootService 注册，每分钟收到一次 ACTION_TIME_TICK，
 * 推送服务 BootService 不在运行时将其重新启动
 */
public class TimeTickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CommonUtils.isServiceRunning(context, BootService.class.getName())) {
			context.startService(new Intent(context, BootService.class));
		}
	}
}

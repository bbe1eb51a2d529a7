/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API object and
 * registers the configured app id with it, logging the receipt first.
 */
package com.brarenor.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarenor.configure.Config;
import com.brarenor.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		 LogUtil.log("接受广播成功！");
		// 将该app注册到微信
		api.registerApp(Config.wxAppId);

	}

}

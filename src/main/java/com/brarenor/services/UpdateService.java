/*
 * Downloads an APK into Config.apkDir, with the file name taken from the "fileName" extra and the
 * source from the "url" extra. Progress is shown in a custom RemoteViews notification, and the
 * package installer opens when the download finishes. onStartCommand builds the target file, the
 * install intent and the notification, then hands downloadTask to a shared executor. The worker
 * reports back through downloadHandler: 3 means progress (arg1 done, arg2 total), 1 means finished
 * and 2 means failed. The handler is created while the service is constructed on the main thread,
 * so the notification fields are only changed there.
 */
package com.brarenor.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.brarenor.R;
import com.brarenor.configure.RequestData;
import com.brarenor.configure.Config;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 更新服务
 */
@SuppressLint("HandlerLeak")
public class UpdateService extends Service {

	private String fileName = "";
	private String downloadUrl = "";
	private File apkFile = null;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	/**
	 * The same intent serves two purposes: it is the notification's content intent and it is
	 * started directly once the download completes.
	 */
	private Intent openFileIntent;
	private PendingIntent pendingIntent = null;
	private RemoteViews notificationView;

	/**
	 * 下载进度返回处理
	 */
	private Handler downloadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The notification is cancelled with the same id that every notify call uses, the
			// installer is opened, and then the service stops.
			case 1:
				LogUtil.log("服务结束1");
				notificationManager.cancel(R.string.app_name);
				startActivity(openFileIntent);
				LogUtil.log("服务结束2");
				stopSelf();
				break;
			case 3:
				LogUtil.log("进行```");
				// A total of 0 is shown as a failure, which also avoids dividing by zero. Example:
				// arg1 2048 and arg2 8192 give 2048*100/8192 = 25, so the bar is set to 25 and the
				// text reads "下载25%".
				if (msg.arg2 == 0) {
					notificationView.setProgressBar(R.id.notificationProgress,
							100, 0, false);
					notificationView.setViewVisibility(R.id.notificationProgress, View.GONE);
					notificationView.setTextViewText(
							R.id.notificationPercent, "下载失败");
				} else {
					notificationView.setProgressBar(R.id.notificationProgress,
							100, msg.arg1 * 100 / msg.arg2, false);
					notificationView.setTextViewText(
							R.id.notificationPercent,
							"下载" + (msg.arg1 * 100)
									/ msg.arg2 + "%");
				}
				notification.contentView = notificationView;
				notificationManager.notify(R.string.app_name, notification);
				break;
			// After a failure the notification stays visible with its failure text while the
			// service itself stops.
			case 2:
				// 下载失败后，隐藏通知上的进度条
				notificationView.setViewVisibility(R.id.notificationProgress,
						View.GONE);
				notificationView.setTextViewText(R.id.notificationPercent,
						"下载失败");
				notification.contentView = notificationView;
				notificationManager.notify(R.string.app_name, notification);
				stopSelf();
				break;
			// Any message code other than 1, 2 or 3 just stops the service.
			default:
				stopSelf();
				break;
			}
		}
	};
	/**
	 * 进行下载的任务
	 */
	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			try {
				// The directory is created again because this code runs later on an executor
				// thread.
				ImageUtils.ensureDirectory(Config.apkDir);
				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}
				String _url = downloadUrl;
				HttpHelper.downloadFile(_url, apkFile, downloadHandler);
			} catch (Exception e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(2);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 判断文件是否位于指定目录内
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		// Canonical paths resolve ".." and symbolic links before the prefix test. A separator is
		// appended so that "/sd/apk" does not accept "/sd/apkx/f". Example: fileName "../x.apk"
		// resolves to "/sd/x.apk", which does not start with "/sd/apk/", so the result is false.
		// An IOException also counts as outside.
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there is no file name or URL, so the service stops at once.
		if (intent == null) {
			stopSelf();
			return -1;
		}
		fileName = intent.getStringExtra("fileName");
		downloadUrl = intent.getStringExtra("url");
		ImageUtils.ensureDirectory(Config.apkDir);
		apkFile = new File(Config.apkDir,
				fileName);
		// The directory plus "." has the same canonical path as the directory itself. Names that
		// resolve outside it stop the service before any download starts.
		if (!isInsideDirectory(new File(Config.apkDir, "."), apkFile)) {
			stopSelf();
			return -1;
		}
		Uri uri = Uri.fromFile(apkFile);
		// 下载完毕后，执行安装
		openFileIntent = new Intent(Intent.ACTION_VIEW);
		openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		openFileIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		pendingIntent = PendingIntent.getActivity(this, 0, openFileIntent, 0);

		// All notify and cancel calls share the id R.string.app_name, so each progress update
		// replaces this one notification.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.tickerText = "开始下载";
		notification.icon = R.mipmap.logo;
		notification.contentIntent = pendingIntent;
		notificationView = new RemoteViews(getPackageName(),
				R.layout.version_notification);
		notificationView.setImageViewResource(R.id.notificationImage,
				R.mipmap.logo);
		notificationView.setProgressBar(R.id.notificationProgress, 100, 0,
				false);
		notification.contentView = notificationView;
		notificationManager.notify(R.string.app_name, notification);

		// The download runs on the executor so that network and file I/O stay off the main thread.
		RequestData.getExecutor().execute(downloadTask);
		return super.onStartCommand(intent, flags, startId);
	}
}

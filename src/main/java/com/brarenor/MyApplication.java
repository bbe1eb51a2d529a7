/*
 * The application object installs the default EventBus with a generated index and prepares the
 * database and the Baidu map SDK. On the shared executor it reads the version code and imports
 * city data when the city table is empty. It keeps the list of open BaseActivity instances,
 * appended in BaseActivity.onCreate and pruned by removeActivity, which isTopActivity,
 * finishAllActivities and exitApp rely on. It also binds LocationService and starts location once
 * the service connects.
 */
package com.brarenor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.baidu.mapapi.SDKInitializer;
import com.brarenor.account.CityDao;
import com.brarenor.account.DatabaseHelper;
import com.brarenor.configure.RequestData;
import com.brarenor.helper.CityDbInitializer;
import com.brarenor.services.LocationService;
import com.brarenor.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    private List<BaseActivity> activities;

    private LocationService locationService;

    @Override
    public void onCreate() {
        // The default bus must be installed before any activity registers, because
        // installDefaultEventBus throws once the default bus already exists.
        super.onCreate();
        // 注解总线建立索引
        EventBus.builder().addIndex(new QcssEventBusIndex()).installDefaultEventBus();

        // Created before any activity can call addActivity.
        activities = new ArrayList<>();
        //数据库预处理
        DatabaseHelper.setContext(getApplicationContext());
        // 初始化百度地图sdk
        SDKInitializer.initialize(getApplicationContext());
        //非主界面的初始化
        RequestData.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //获取版本代码(versionCode)
                initVersionCode();
                //判断城市表数据是否已经存在,不存在则导入
                if (CityDao.getInstance().count2() <= 0) {
                    // The import runs only when the count is zero or below, so it happens once
                    // unless the table is emptied.
                    CityDbInitializer cityDbInitializer = CityDbInitializer.getInstance(getApplicationContext());
                    cityDbInitializer.importCityData();
                }
            }
        });
    }

    /**
     * 当前使用的app版本号
     */
    public static int versionCode = 0;

    /**
     * Fills the static versionCode. Until this finishes on the executor, readers see 0, and it
     * stays 0 if the package lookup fails.
     */
    public void initVersionCode() {
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位服务连接
     */
    private ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // The cast expects a LocationService.LocalBinder. Any failure, including a
                // ClassCastException, is printed and location is not started.
                LocationService.LocalBinder binder = (LocationService.LocalBinder) iBinder;
                locationService = binder.getService();
                locationService.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (locationService != null) {
                locationService.stopLocation();
            }
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if needed. The connection object is shared so that
     * exitApp can unbind the same one.
     */
    public void bindLocationService(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        bindService(intent, locationConnection, Context.BIND_AUTO_CREATE);
    }

    public void addActivity(BaseActivity context) {
        activities.add(context);
    }

    public boolean isTopActivity(Activity context) {
        if (activities != null && activities.size() > 0) {
            // Compares simple class names, so any instance of the same class at the end of the
            // list counts as top. It returns false for an empty or null list, such as after
            // exitApp.
            return activities.get(activities.size() - 1).getClass().getSimpleName().equals(context.getClass().getSimpleName());
        }
        return false;
    }

    public boolean isServiceRunning(String serviceName) {
        ActivityManager am = (ActivityManager) MyApplication.this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for an exact match on the fully qualified class name among running services.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo l : list) {
            if (serviceName.equals(l.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void exitApp() {
        // Unbinds only while the service runs, since unbinding a connection that is not bound
        // throws IllegalArgumentException.
        if (isServiceRunning(LocationService.class.getName())) unbindService(locationConnection);
        ToastUtils.cancel();
        finishAllActivities();
        // With the list null, later removeActivity calls from onDestroy skip their loop and
        // isTopActivity returns false.
        activities = null;
        MobclickAgent.onKillProcess(getApplicationContext());
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void finishAllActivities() {
        Iterator iter = activities.iterator();
        while (iter.hasNext()) {
            BaseActivity activity = (BaseActivity) iter.next();
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void removeActivity(BaseActivity activity) {
        if (activity != null && activities != null) {
            for (BaseActivity activit : activities) {
                if (activit != null) {
                    // Only the passed instance is removed and finished (onDestroy also calls this).
                    // The break leaves the loop right after the list changes.
                    if (activit == activity) {
                        activities.remove(activit);
                        activity.finish();
                        activit.finish();
                        break;
                    }
                }
            }
        }
    }
}

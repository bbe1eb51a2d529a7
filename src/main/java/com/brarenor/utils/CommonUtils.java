/*
 * Static helpers shared across the app: screen width, city choice lists read from the city DAO,
 * login, service and GPS state checks, Chinese phone-number validation, manifest meta-data lookup
 * and match-group labels. The methods keep no state of their own; each reads what it needs from
 * the given Context, Activity or the CityDao and AppPreferences singletons at call time.
 */
package com.brarenor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.account.CityDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Activity activity){
		// The width is in pixels, taken from the default display's metrics rather than from any
		// view.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * Builds key/value choices for the children of parentCityId. With extraAll, an entry keyed
	 * "-1" and labelled 不限 comes first. Then comes one entry per city, keyed by its id as a string
	 * and valued by its name.
	 */
	public static List<KeyValueBean> getCityOptions(int parentCityId, boolean extraAll){
		List<KeyValueBean> options = new ArrayList<KeyValueBean>();
		if(extraAll){
			KeyValueBean item = new KeyValueBean();
			item.setKey("-1");
			item.setValue("不限");
			options.add(item);
		}
		List<CityBean> cities = CityDao.getInstance().findByReid(parentCityId);
		for(CityBean city : cities){
			KeyValueBean item = new KeyValueBean();
			item.setKey(city.getId() + "");
			item.setValue(city.getName());
			options.add(item);
		}
		// Empties the list the DAO returned once its cities are copied; the returned options list
		// is a separate list.
		cities.clear();
		return options;
	}
	
	public static boolean isLoggedIn(Context ctx){
		// Logged in means the stored token is non-empty; a null or empty token counts as logged
		// out.
		return !TextUtils.isEmpty(AppPreferences.getInstance(ctx).getToken());
	}
	
	/**
	 * 判断服务是否开启
	 * 
	 */
	public static boolean isServiceRunning(Context ctx, String serviceName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; serviceName must equal the fully
		// qualified class name exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;	
	}
	
	public static boolean isValidPhone(String phone){
		boolean result = false;
		if(!TextUtils.isEmpty(phone)){
			// With a dash, the part before the first dash must be an area code: 010, 02x, or a
			// four-digit 0[3-9]xx. The rest must be 6-8 digits with an optional area code, so
			// "010-12345678" passes.
			if(phone.contains("-")){
				Pattern compile = Pattern.compile("^(010|02[1,2,3]|0[3-9]\\d{2})$");
				Matcher matcher = compile.matcher(phone.substring(0, phone.indexOf("-")));
				if(matcher.find()){
					result = Pattern.compile("^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}$").matcher(phone.substring(phone.indexOf("-") + 1)).matches();
				}
			}else if(phone.startsWith("0")){
				return Pattern.compile("^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}$").matcher(phone).matches();
			}else{
				// Anything else must be an 11-digit mobile number: one of the listed three-digit
				// prefixes plus 8 digits, e.g. "13812345678".
				return Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[0,5-9]|(17[0,6,7,8])))\\d{8}$").matcher(phone).matches();
			}
		}
		// Null or empty input, or a dash whose prefix is not an area code, returns false.
		return result;
	}
	
	/**
	 * Reads a string meta-data value from this app's manifest. It returns null when context or
	 * name is null, when the key is absent, or when the package lookup throws; a throw is logged.
	 */
	public static String getMetaData(Context context, String name){
		String val = null;
		if(context != null && name != null){
			try{
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = null;
				if(null != appInfo){
					metaData = appInfo.metaData;
				}
				if(metaData != null){
					val = metaData.getString(name);
				}
			}catch(Exception e){
				Log.e("utils", "error " + e.getMessage());
			}
		}
		return val;
	}
	
	/**
	 * Maps a numeric group code to its label: 1-8 are groups A-H and 9-19 are knockout-stage
	 * names. Any other number gives an empty string, and non-numeric input throws
	 * NumberFormatException.
	 */
	public static String getGroupName(String matchGroup){
		String groupName = "";
		switch(Integer.parseInt(matchGroup)){
		case 1:
			groupName = "A组";
			break;
		case 2:
			groupName = "B组";
			break;
		case 3:
			groupName = "C组";
			break;
		case 4:
			groupName = "D组";
			break;
		case 5:
			groupName = "E组";
			break;
		case 6:
			groupName = "F组";
			break;
		case 7:
			groupName = "G组";
			break;
		case 8:
			groupName = "H组";
			break;
		case 9:
			groupName = "淘汰赛";
			break;
		case 10:
			groupName = "1/8决赛";
			break;
		case 11:
			groupName = "1/4决赛";
			break;
		case 12:
			groupName = "半决赛";
			break;
		case 13:
			groupName = "决赛";
			break;
		case 14:
			groupName = "金杯八强";
			break;
		case 15:
			groupName = "银杯八强";
			break;
		case 16:
			groupName = "金半决赛";
			break;
		case 17:
			groupName = "银半决赛";
			break;
		case 18:
			groupName = "金决赛";
			break;
		case 19:
			groupName = "银决赛";
			break;
		}
		return groupName;
	}
	
	public static boolean isGpsEnabled(Context context){
		// Only the GPS provider is checked; network-based location does not count.
		LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	} 
}

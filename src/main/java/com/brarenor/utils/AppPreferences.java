/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a single shared
 * instance. Fixed keys get typed getters and setters, while getString, getBoolean, putString2 and
 * putBoolean2 take any key, such as the public venue and area key names below. Every write uses
 * commit(), which writes synchronously and blocks the calling thread, and the boolean it returns
 * is discarded. Getters for fixed keys return "" when nothing is stored.
 */
package com.brarenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static AppPreferences instance = null;
	private SharedPreferences prefs;
	private String prefsName;
	private String tokenKey;
	private String accountKey;
	private String passKey;
	private String cityIdKey;
	private String payFromKey;
	/**
	 * Public key names for the current venue and area; the c_ names below hold a second, cached
	 * set of the same three values, and clearVenueInfo blanks both sets.
	 */
	public static String venueKey = "p_venue";
	public static String areaNameKey = "p_area_name";
	public static String areaIdKey = "p_area_id";

	public static String cachedVenueKey = "c_venue";
	public static String cachedAreaNameKey = "c_area_name";
	public static String cachedAreaIdKey = "c_area_id";

	private String isApplyKey;
	private String isCompanyKey;
	
	private AppPreferences(Context context) {
		prefsName = "qcyd_sp";
		isApplyKey = "is_apply";
		isCompanyKey = "is_company";
		tokenKey = "token";
		cityIdKey = "city_id";
		passKey = "pass";
		accountKey = "account";

		payFromKey = "pay_from";//支付来源

		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * The context given on the first call opens the file; later calls return that same instance
	 * and ignore their argument.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null)
			instance = new AppPreferences(context);
		return instance;
	}

	public String getToken() {
		return prefs.getString(tokenKey, "");
	}

	public String getString(String key,String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setToken(String token) {
		prefs.edit().putString(tokenKey, token).commit();
	}

	public boolean getBoolean(String key,boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	
	public String getCityId() {
		return prefs.getString(cityIdKey, "");
	}
	
	public void setCityId(String cityId) {
		prefs.edit().putString(cityIdKey, cityId).commit();
	}

	public void putString2(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String getPayFrom() {
		return prefs.getString(payFromKey, "");
	}

	public void setPayFrom(String payFrom) {
		prefs.edit().putString(payFromKey,payFrom).commit();
	}

	public void setPass(String value) {
		prefs.edit().putString(passKey, value).commit();
	}

	/**
	 * Stores "" under all six venue keys instead of removing them, so getString(key, default)
	 * afterwards returns "" rather than the default; each put is a separate commit.
	 */
	public void clearVenueInfo()
	{
		putString2(AppPreferences.venueKey, "");
		putString2(AppPreferences.areaNameKey, "");
		putString2(AppPreferences.areaIdKey, "");

		putString2(AppPreferences.cachedVenueKey, "");
		putString2(AppPreferences.cachedAreaNameKey, "");
		putString2(AppPreferences.cachedAreaIdKey, "");
	}

	public void setAccount(String value) {
		prefs.edit().putString(accountKey, value).commit();
	}

}

package com.brarenor.configure;

import android.os.Environment;

import com.brarenor.event.BannerEvent;

/**
 * App-wide settings. The server address is read from the system property "qcyd.server" (the start
 * and the tests point it at the local backend); every other address is derived from it.
 */
public class Config {

    // 服务器地址（图片、网页、上传文件的根），以 "/" 结尾
    public static String serverHost = System.getProperty("qcyd.server", "http://127.0.0.1:8080/");
    // 接口根地址
    public static String apiBase = serverHost + "api/";

    // 首页请求得到的各处轮播图
    public static BannerEvent.BannerListBean banner;

    // 第三方平台
    public static final String wxAppId = "wxqcyd00000000001";
    public static final String wxAppSecret = "qcydwxsecret";
    public static final String wxScope = "snsapi_userinfo";
    public static final String qqAppId = "1100000001";
    public static final String defaultPassword = "qcyd";

    // 完善个人资料页面的 action
    public static final String personalInfoAction = "com.brarenor.action.PERSONAL_INFO";

    // 轮播图的最小高度(dp)
    public static final int minSize = 160;

    // 文件目录
    private static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/qcyd/";
    public static final String loadDir = rootDir + "load/";
    public static final String apkDir = rootDir + "apk/";
    public static final String dbDir = rootDir + "db/";
    public static final String cacheDir = rootDir + "cache/";
    public static final String headerDir = rootDir + "header/";
    public static final String gameDir = rootDir + "game/";
    public static final String gameDescDir = rootDir + "gamedesc/";
}

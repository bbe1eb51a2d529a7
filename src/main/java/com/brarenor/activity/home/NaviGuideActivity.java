package com.brarenor.activity.home;

import android.app.Activity;

/**
 * 导航引导页面
 */
public class NaviGuideActivity  extends Activity{

}

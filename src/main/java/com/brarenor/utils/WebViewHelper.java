/*
 * Applies one shared setup to a WebView and its hosting activity. It turns on window hardware
 * acceleration, scripting and DOM storage, page fitting and UTF-8 text, default caching, and link
 * handling inside the view.
 */
package com.brarenor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarenor.view.ProgressWebView;

/**
 * 详情页 WebView 的统一设置
 */
public class WebViewHelper {

    /**
     * 打开 JavaScript、DOM 存储，按屏幕宽度自适应页面，UTF-8 显示；页面内的链接留在本 WebView 中打开。
     * ProgressWebView 自带留在本页打开链接的 WebViewClient 和进度条，不替换。
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(Activity activity, WebView webView) {
        // 页面动画与视频需要窗口硬件加速
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The wide viewport and overview mode lay the page out at its declared width and zoom it
        // out to fit. Zooming is turned off below.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // LOAD_DEFAULT uses cached pages while they are valid and otherwise fetches from the
        // network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (!(webView instanceof ProgressWebView)) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true marks the navigation as handled, so
                    // the link opens in this view instead of an outside browser.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }
}

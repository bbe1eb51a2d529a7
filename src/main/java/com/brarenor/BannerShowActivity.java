/*
 * Shows a web detail page in a progress-aware WebView. The "from" extra picks one of three server
 * URL prefixes, and the "id" extra is appended to it. BaseActivity.onCreate calls initViews before
 * initData, so the WebView is set up before any URL loads. The back key steps through the WebView
 * history before it leaves the screen.
 */
package com.brarenor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brarenor.configure.Config;
import com.brarenor.utils.WebViewHelper;
import com.brarenor.view.ProgressWebView;

public class BannerShowActivity extends BaseActivity {
    private ProgressWebView webView;
    /**
     * Each prefix ends in a path segment or a query key, so the id is appended as is; for example,
     * id "5" gives Config.apiBase + "public/banner_detail/id/5".
     */
    private String bannerDetailUrl = Config.apiBase + "public/banner_detail/id/";
    private String wordDetailUrl = Config.apiBase + "public/banner_wrod_detail?id=";
    private String qcssDetailUrl = Config.apiBase + "qcpk/ss_detail/id/";

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent().getExtras() == null) {
            return;
        }
        // A missing or unmatched "from" value loads nothing and leaves the WebView blank. A
        // missing "id" appends an empty string to the prefix.
        if (getIntent().getExtras().containsKey("from") && "viewpage".equals(getIntent().getExtras().getString("from", "0"))) {
            webView.loadUrl(bannerDetailUrl + getIntent().getExtras().getString("id", ""));
        } else if (getIntent().getExtras().containsKey("from") && "homepersonal".equals(getIntent().getExtras().getString("from", "0"))) {
            webView.loadUrl(wordDetailUrl + getIntent().getExtras().getString("id", ""));
        } else if (getIntent().getExtras().containsKey("from") && "qcss".equals(getIntent().getExtras().getString("from", "0"))) {
            webView.loadUrl(qcssDetailUrl + getIntent().getExtras().getString("id", ""));
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                // Goes through the application, which removes this screen from its list and
                // finishes it.
                removeActivity(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_show;
    }

    @Override
    protected void initViews() {
        webView = (ProgressWebView) findViewById(R.id.banner_show_webview);
        WebViewHelper.setupWebView(this, webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the page has history; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

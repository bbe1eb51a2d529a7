/*
 * Shows the user agreement page, built from Config.apiBase plus "public/member_xieyi", in a
 * ProgressWebView. initViews finds and sets up the web view, initData loads the address, and
 * onDestroy tears the view down. While the page has history, the back key steps back through it
 * before leaving the screen.
 */
package com.brarenor.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.configure.Config;
import com.brarenor.utils.WebViewHelper;
import com.brarenor.view.ProgressWebView;

/**
 * 协议
 */
public class XyActivity extends BaseActivity {
    private TextView titleView;
    private ProgressWebView webView;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // webView must already be assigned by initViews when this runs, or the call hits a null
        // reference.
        webView.loadUrl(Config.apiBase + "public/member_xieyi");
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xy;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        webView = (ProgressWebView) findViewById(R.id.xy_webview);

        titleView.setText("用户协议");

        WebViewHelper.setupWebView(this, webView);
    }

    @Override
    protected void onDestroy() {

        // When the activity is not finishing, the view is detached from its parent first. In both
        // cases destroy runs before super.onDestroy.
        if (!isFinishing()){
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();

        super.onDestroy();
    }

    /**
     * 键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to the previous page while there is one and consumes the key; with no
                // history it falls through to the default handling.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the exchange item passed as "bean" in a web view loaded from the server's detail page,
 * with an exchange button in the title bar. The button forwards this screen's own extras
 * unchanged, so the next screen receives every extra the caller sent. The back key first steps
 * back through the web view's history and leaves the screen only when there is none.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.PointBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.WebViewHelper;
import com.brarenor.view.ProgressWebView;

public class MyPointDescActivity extends BaseActivity {

    private TextView titleView;
    private TextView exchangeView;
    private ProgressWebView webView;
    /**
     * The item id is appended to this base, e.g. id 12 gives apiBase followed by
     * "public/duihuan_detail/id/12".
     */
    private String detailUrl = Config.apiBase + "public/duihuan_detail/id/";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point_desc;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        exchangeView = (TextView) findViewById(R.id.base_title_text2);
        webView = (ProgressWebView) findViewById(R.id.my_point_desc_webview);

        exchangeView.setText("兑换");
        // The second title text is reused as the exchange button and made visible here.
        exchangeView.setVisibility(View.VISIBLE);

        WebViewHelper.setupWebView(this, webView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must carry extras. If "bean" is missing, nothing is loaded and no title is
        // set.
        PointBean pointBean = (PointBean) getIntent().getExtras().getSerializable("bean");
        if (pointBean != null) {
            titleView.setText(pointBean.getName());
            webView.loadUrl(detailUrl + pointBean.getId());
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                // Passes the same bundle on, so the item and the balance reach the exchange screen
                // together.
                openActivity(getIntent().getExtras(), MyPointExchangedActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed while the web view has pages behind it. Otherwise the activity handles
        // it as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}

/*
 * Shows a product's details as a web page addressed by the id of the EquipmentBean in the intent
 * extras, with a "去购买" action in the title bar. The buy action checks login and forwards the
 * unchanged extras to EquipmentPayNewActivity. The back key steps back through web history before
 * it leaves the screen.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.WebViewHelper;
import com.brarenor.view.ProgressWebView;

/**
 * 商品详情  h5 页面
 */
public class EquipmentDescNewActivity extends BaseActivity {
    private TextView titleText;
    private TextView buyText;

    private ProgressWebView webView;

    /**
     * Ends in "id/" so that appending the id gives the page address, for example id "12" gives
     * apiBase + "public/shangpin_detail/id/12".
     */
    private String url = Config.apiBase + "public/shangpin_detail/id/";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_desc_new;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        buyText = (TextView) findViewById(R.id.base_title_text2);
        webView = (ProgressWebView) findViewById(R.id.equipment_desc_new_webview);

        titleText.setText("商品详情");
        buyText.setText("去购买");
        buyText.setVisibility(View.VISIBLE);

        WebViewHelper.setupWebView(EquipmentDescNewActivity.this, webView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EquipmentBean bean = (EquipmentBean) getIntent().getExtras().getSerializable("bean");
        // A null bean leaves the web view without a page.
        if (bean != null) {
            webView.loadUrl(url + bean.getId());
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:                      //返回
                removeActivity(EquipmentDescNewActivity.this);
                break;
            case R.id.base_title_text2:                     //去购买
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // Passes the original extras unchanged, so the next screen receives the same
                // "bean".
                openActivity(getIntent().getExtras(), EquipmentPayNewActivity.class);
                break;
        }
    }

    //监听系统按键时间（返回键）
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the web view has earlier pages. Only with no history does it fall
        // through to the default behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

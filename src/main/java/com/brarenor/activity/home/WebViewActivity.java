/*
 * Shows the web view layout with an empty title bar text and a back button that closes the page;
 * initData does nothing.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;

public class WebViewActivity extends BaseActivity {
    private TextView titleView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        titleView.setText("");
    }
}

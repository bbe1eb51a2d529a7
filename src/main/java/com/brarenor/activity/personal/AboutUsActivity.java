/*
 * Shows a static about screen: initViews finds the title and body text views and sets the title
 * from a string resource, and the back button in the shared title bar closes the activity through
 * removeActivity.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;

public class AboutUsActivity extends BaseActivity {
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 关于我们
     */
    private TextView aboutUsText;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            // Only the title bar's back button is handled here. Any other clicked view falls
            // through to default and does nothing.
            case R.id.base_title_back:
                removeActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        aboutUsText = (TextView) findViewById(R.id.about_us_text);
        titleText.setText(getResources().getString(R.string.about_us));
    }
}

/*
 * Shows a fixed screen from its layout under the game_platform_xy title, and its back button
 * closes it.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;

public class GamePlatformZcActivity extends BaseActivity {

    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_platform_zc;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) this.findViewById(R.id.base_title_text);
        titleView.setText(getResources().getString(R.string.game_platform_xy));
    }

    /**
     * There is nothing to load here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            default:
                break;
        }
    }
}

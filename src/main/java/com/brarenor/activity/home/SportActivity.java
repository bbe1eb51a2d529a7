/*
 * Shows one sport or venue page: initData copies the launching intent's "id" extra into venueId
 * and its "name" extra into both the title bar and the name field, and the title bar's back button
 * closes the page through removeActivity. initData writes into views that initViews looks up, so
 * initViews must already have run when initData is called.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;

/**
 * 对应运动项目的一级页面
 */

public class SportActivity extends BaseActivity {

    private TextView titleText;
    private ImageView advertImage;

    private String venueId;
    private TextView nameText;
    private ImageView advertImageAlt;
    private TextView goodsNameText;
    private TextView goodsPriceText;
    private TextView goodsOldPriceText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires the intent to carry extras, since getExtras() returns null when none were put
        // and each of these three calls would then throw; a missing "id" or "name" key just yields
        // null.
        venueId=getIntent().getExtras().getString("id");
        titleText.setText(getIntent().getExtras().getString("name"));
        nameText.setText(getIntent().getExtras().getString("name"));
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        advertImage = (ImageView) findViewById(R.id.sport_advert);
        nameText = (TextView) findViewById(R.id.sport_name);
        advertImageAlt = (ImageView) findViewById(R.id.sport_advert);
        goodsNameText = (TextView) findViewById(R.id.sport_goods_name);
        goodsPriceText = (TextView) findViewById(R.id.sport_goods_price);
        goodsOldPriceText = (TextView) findViewById(R.id.sport_goods_old_price);

    }
}

/*
 * Shows the city challenge screen: the same sport tiles as the challenge tab, sending the user to
 * the personal-order list (kind 1) or the team-order list (kind 2). initData creates one shared
 * Bundle and fills the carousel from the banner data in Config. btnClik maps each tile to a sport
 * key, a personal/company flag and a sub-type and hands them to startOrderPage, which stores them
 * in the Bundle and opens the page. Unlike the tab version, no "title" extra is written. The back
 * button closes the screen through removeActivity.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.MyViewPager;

/**
 * 功能描述：城市约赛
 */
public class CityOrderActivity extends BaseActivity {

    //标题
    private TextView titleText;
    //轮播管理
    private MyViewPager viewPager;

    /**
     * Reused for every tap; all three keys are rewritten on each call, so earlier choices never
     * carry over.
     */
    private Bundle params;

    /**
     * Sent as "is_compamy": "0" personal, "1" company; the sub-types "1" and "2" are used only by
     * the QP and ZHQ tiles.
     */
    public String personalFlag = "0";
    public String companyFlag = "1";

    public String firstSubType = "1";
    public String secondSubType = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_order;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        viewPager = (MyViewPager) findViewById(R.id.city_order_advent);

        titleText.setText("城市约赛");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built once, before any click can reach startOrderPage, which uses it without a null
        // check.
        if (params == null) {
            params = new Bundle();
        }
        // Carousel data is set only when the banner and its image data both exist.
        if (Config.banner != null && Config.banner.getPk_img() != null) {
            viewPager.setData(Config.banner.getPk_img());
        }
    }

    @Override
    public void btnClik(View view) {
        // Unlisted ids are ignored; each case fixes the page kind, sport key, flag and sub-type.
        switch (view.getId()) {
            case R.id.city_order_lq_5v5:
                startOrderPage(2, NormalData.Status.SPORT_LQ.getKey(), personalFlag, "");
                break;
            case R.id.city_order_ymq_personal:
                startOrderPage(1, NormalData.Status.SPORT_YMQ.getKey(), personalFlag, "");
                break;
            case R.id.city_order_lq_company:
                startOrderPage(2, NormalData.Status.SPORT_LQ.getKey(), companyFlag, "");
                break;
            case R.id.city_order_ymq_company:
                startOrderPage(2, NormalData.Status.SPORT_YMQ.getKey(), companyFlag, "");
                break;
            case R.id.city_order_zq_normal:
                startOrderPage(2, NormalData.Status.SPORT_ZQ.getKey(), personalFlag, "");
                break;
            case R.id.city_order_qp_wq:
                startOrderPage(1, NormalData.Status.SPORT_QP.getKey(), personalFlag, firstSubType);
                break;
            case R.id.city_order_zq_company:
                startOrderPage(2, NormalData.Status.SPORT_ZQ.getKey(), companyFlag, "");
                break;
            case R.id.city_order_qp_xq:
                startOrderPage(1, NormalData.Status.SPORT_QP.getKey(), personalFlag, secondSubType);
                break;
            case R.id.city_order_wq_personal:
                startOrderPage(1, NormalData.Status.SPORT_WQ.getKey(), personalFlag, "");
                break;
            case R.id.city_order_zq_ms:
                startOrderPage(1, NormalData.Status.SPORT_ZHQ.getKey(), personalFlag, firstSubType);
                break;
            case R.id.city_order_wq_company:
                startOrderPage(2, NormalData.Status.SPORT_WQ.getKey(), companyFlag, "");
                break;
            case R.id.city_order_zq_snk:
                startOrderPage(1, NormalData.Status.SPORT_ZHQ.getKey(), personalFlag, secondSubType);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    /**
     * 跳转约战
     *
     * @param titlePage
     * @param type
     * @param is_company
     * @param small_type
     */
    private void startOrderPage(int titlePage, String type, String is_company, String small_type) {
        // Stored under "type", "is_compamy" and "small_type", the keys the order pages read from
        // their extras.
        params.putString("type", type);
        params.putString("is_compamy", is_company);
        params.putString("small_type", small_type);
        // Kind 1 opens the personal list and kind 2 the team list; any other value opens nothing.
        if (1 == titlePage) {
            openActivity(params, CityOrderPersonalActivity.class);
        }
        if (2 == titlePage) {
            openActivity(params, CityOrderTeamActivity.class);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, params is null, so no tile click may be handled any more.
        params.clear();
        params = null;
    }
}

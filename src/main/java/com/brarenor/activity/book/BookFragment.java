/*
 * Builds the challenge tab, where each sport tile opens a list of challenge orders. initData
 * creates one Bundle that is reused for every tap and fills the carousel from the banner data in
 * Config. Each tile click in initViews calls startOrderPage with a page kind, a composed title, a
 * sport key, a personal/company flag and a sub-type. startOrderPage writes these into the shared
 * Bundle and opens the personal-order list for kind 1 or the team-order list for kind 2. onDestroy
 * empties and drops the Bundle, so no tile may be handled after it.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.view.View;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.MyViewPager;

/**
 * 功能描述：约战
 */
public class BookFragment extends BaseFragment {

    //轮播管理
    private MyViewPager viewPager;

    /**
     * Shared extras for every opened page; each tap overwrites all four keys, so nothing from an
     * earlier tap is carried over.
     */
    private Bundle params;

    /**
     * Values sent under "is_compamy": "0" for the personal tiles and "1" for the company tiles.
     */
    public String personalFlag = "0";
    public String companyFlag = "1";

    /**
     * Sub-type values that pick one of two variants within the QP and ZHQ sports; tiles of other
     * sports pass an empty sub-type instead.
     */
    public String firstSubType = "1";
    public String secondSubType = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    protected void initWidgets(View parentView, Bundle savedInstanceState) {
        viewPager = (MyViewPager) parentView.findViewById(R.id.fragment_book_advent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created only once, so a repeated initData keeps the same Bundle; it must exist before
        // any tile is tapped, because startOrderPage does not check for null.
        if (params == null) {
            params = new Bundle();
        }
        // The carousel is filled only when both the banner object and its image data are present;
        // otherwise it stays empty.
        if (Config.banner != null && Config.banner.getPk_img() != null) {
            viewPager.setData(Config.banner.getPk_img());
        }
    }

    @Override
    public void initViews(View view) {
        // Clicks on ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.fragment_book_lq_5v5:
                // The title is the sport's display value, a middle dot, then the tile's string
                // resource, and it is shown as the heading of the opened page; kind 2 sends this
                // tile to the team list.
                startOrderPage(2, NormalData.Status.SPORT_LQ.getValue() + "·" + getResources().getString(R.string.order_lanqiu_5v5), NormalData.Status.SPORT_LQ.getKey(), personalFlag, "");
                break;
            case R.id.fragment_book_ymq_personal:
                startOrderPage(1, NormalData.Status.SPORT_YMQ.getValue() + "·" + getResources().getString(R.string.order_yumaoqiu_personal), NormalData.Status.SPORT_YMQ.getKey(), personalFlag, "");
                break;
            case R.id.fragment_book_lq_company:
                startOrderPage(2, NormalData.Status.SPORT_LQ.getValue() + "·" + getResources().getString(R.string.order_lanqiu_company), NormalData.Status.SPORT_LQ.getKey(), companyFlag, "");
                break;
            case R.id.fragment_book_ymq_company:
                startOrderPage(2, NormalData.Status.SPORT_YMQ.getValue() + "·" + getResources().getString(R.string.order_lanqiu_company), NormalData.Status.SPORT_YMQ.getKey(), companyFlag, "");
                break;
            case R.id.fragment_book_zq_normal:
                startOrderPage(2, NormalData.Status.SPORT_ZQ.getValue() + "·" + getResources().getString(R.string.order_zuqiu_normal), NormalData.Status.SPORT_ZQ.getKey(), personalFlag, "");
                break;
            case R.id.fragment_book_qp_wq:
                startOrderPage(1, NormalData.Status.SPORT_QP.getValue() + "·" + getResources().getString(R.string.order_qipai_wq), NormalData.Status.SPORT_QP.getKey(), personalFlag, firstSubType);
                break;
            case R.id.fragment_book_zq_company:
                startOrderPage(2, NormalData.Status.SPORT_ZQ.getValue() + "·" + getResources().getString(R.string.order_lanqiu_company), NormalData.Status.SPORT_ZQ.getKey(), companyFlag, "");
                break;
            case R.id.fragment_book_qp_xq:
                startOrderPage(1, NormalData.Status.SPORT_QP.getValue() + "·" + getResources().getString(R.string.order_qipai_xq), NormalData.Status.SPORT_QP.getKey(), personalFlag, secondSubType);
                break;
            case R.id.fragment_book_wq_personal:
                startOrderPage(1, NormalData.Status.SPORT_WQ.getValue() + "·" + getResources().getString(R.string.order_yumaoqiu_personal), NormalData.Status.SPORT_WQ.getKey(), personalFlag, "");
                break;
            case R.id.fragment_book_zq_ms:
                startOrderPage(1, NormalData.Status.SPORT_ZHQ.getValue() + "·" + getResources().getString(R.string.order_zhuoqiu_ms), NormalData.Status.SPORT_ZHQ.getKey(), personalFlag, firstSubType);
                break;
            case R.id.fragment_book_wq_company:
                startOrderPage(2, NormalData.Status.SPORT_WQ.getValue() + "·" + getResources().getString(R.string.order_lanqiu_company), NormalData.Status.SPORT_WQ.getKey(), companyFlag, "");
                break;
            case R.id.fragment_book_zq_snk:
                startOrderPage(1, NormalData.Status.SPORT_ZHQ.getValue() + "·" + getResources().getString(R.string.order_zhuoqiu_snk), NormalData.Status.SPORT_ZHQ.getKey(), personalFlag, secondSubType);
                break;
        }
    }

    /**
     * 跳转约战
     *
     * @param titlePage
     * @param title
     * @param type
     * @param is_company
     * @param small_type
     */
    private void startOrderPage(int titlePage, String title, String type, String is_company, String small_type) {
        // params is the Bundle from initData; after onDestroy it is null and this would fail.
        params.putString("title", title);
        params.putString("type", type);
        params.putString("is_compamy", is_company);
        params.putString("small_type", small_type);
        // Only 1 and 2 open a page; any other value stores the extras but opens nothing.
        if (1 == titlePage) {
            openActivity(params, CityOrderPersonalActivity.class);
        }
        if (2 == titlePage) {
            openActivity(params, CityOrderTeamActivity.class);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the extras before dropping the reference so the Bundle holds no stale values.
        params.clear();
        params = null;
    }
}

/*
 * Builds the personal home page: a paged grid of sports, a menu grid, a banner pager, a scrolling
 * hot-title strip and a list of activities. initData lays out the static grids and then posts
 * requestBanner, which asks for banner data for the city stored in AppPreferences. HomeFragment
 * calls requestBanner again after a city change. result(BannerEvent) stores the reply in the
 * shared Config.banner, and applyBannerData clears the old content and fills the views from it.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brarenor.BannerShowActivity;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.HotGameAdapter2;
import com.brarenor.adapter.VenueMenuAdapter;
import com.brarenor.adapter.VenueSportAdapter;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.BannerEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ADTextView;
import com.brarenor.view.MyScollView;
import com.brarenor.view.MyViewPager;
import com.brarenor.view.PageControlView;
import com.brarenor.view.ScrollGridView;
import com.brarenor.view.ScrollLayout;
import com.brarenor.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页中个人的活动信息
 */
public class HomePersonalFragment extends BaseFragment {
    private MyViewPager advertPager;
    private ADTextView hotTitleView;
    ScrollGridView sportGridView;
    private ScrollLayout sportScrollLayout;
    private ScrollGridView menuGrid;
    private PageControlView pageControl;
    private ScrollListView recommendList;

    private MyScollView rootScrollView;

    private VenueMenuAdapter menuAdapter;
    private HotGameAdapter2 huodongAdapter;

    /**
     * Created in initData before initSports runs, because initSports calls bindLayout on it.
     */
    private ScrollPageBinder pageBinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_venue_personal;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on initWidgets having already bound menuGrid, the sport scroll layout and the
        // page control.
        pageBinder = new ScrollPageBinder();
        initSports();

        menuAdapter = new VenueMenuAdapter(getActivity(), NormalData.getVenueMenus());
        menuGrid.setAdapter(menuAdapter);

        LogUtil.log("HomePersonalFragment initData 时间=" + System.currentTimeMillis());
        // Posting defers the banner request until the current message finishes, so it goes out
        // after setup is done; Handler() binds to the calling thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                requestBanner();
            }
        });

    }

    class ScrollPageBinder {
        /**
         * Page count of the bound layout, read at bind time, after initSports has added every
         * page.
         */
        private int childCount;

        public void bindLayout(ScrollLayout layout) {
            childCount = layout.getChildCount();
            layout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenLoadListener() {
                @Override
                public void onScreenLoad(int index) {

                }
            });
        }
    }

    private void initSports() {
        // Eight sports per page, rounded up: 19 sports give ceil(2.375) = 3 pages, holding items
        // 0-7, 8-15 and 16-18.
        int sportPageCount = (int) Math.ceil(NormalData.getVenueSports().size() / 8.0f);
        for (int i = 0; i < sportPageCount; i++) {
            sportGridView = new ScrollGridView(getActivity());
            // A transparent selector removes the press highlight.
            sportGridView.setSelector(new ColorDrawable(0));
            List items = new ArrayList<>();
            // The second bound stops the last page short when fewer than eight sports remain.
            for (int j = i * 8; j < (i + 1) * 8 && j < NormalData.getVenueSports().size(); j++) {
                items.add(NormalData.getVenueSports().get(j));
            }
            sportGridView.setAdapter(new VenueSportAdapter(getActivity(), items));
            sportGridView.setNumColumns(4);
            sportGridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            sportGridView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5), 0, 0);
            sportGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself so the resize runs only on the first layout; the scroll
                    // layout then gets twice the measured grid height, so 300 px becomes 600 px.
                    sportGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int height = sportGridView.getHeight();
                    params.height = height * 2;
                    sportScrollLayout.setLayoutParams(params);
                }
            });
            sportScrollLayout.addView(sportGridView);
        }
        // Bound after every page has been added, so the indicator and pageBinder both see the
        // final page count.
        pageControl.bindScrollLayout(sportScrollLayout);
        pageBinder.bindLayout(sportScrollLayout);
    }

    @Override
    public void initViews(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        menuGrid = (ScrollGridView) view.findViewById(R.id.venue_personal_menu);
        advertPager = (MyViewPager) view.findViewById(R.id.venue_personal_advert);
        hotTitleView = (ADTextView) view.findViewById(R.id.venue_personal_tj);
        sportScrollLayout = (ScrollLayout) view.findViewById(R.id.venue_paersonal_sport_scroll);
        pageControl = (PageControlView) view.findViewById(R.id.venue_paersonal_sport_control);
        recommendList = (ScrollListView) view.findViewById(R.id.venue_personal_sytj);
        rootScrollView = (MyScollView) view.findViewById(R.id.venue_paersonal_root);
        rootScrollView.setScrollLayout(sportScrollLayout);

    }

    public void requestBanner() {
        Map<String, String> map = new HashMap<>();
        // city_id comes from preferences, so callers must store a new city first, as HomeFragment
        // does.
        map.put("city_id", AppPreferences.getInstance(getActivity()).getCityId());
        requestManager.request(RequestData.DataEnum.Banner, 0, map);
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(BannerEvent event) {
        LogUtil.log("HomePersonalFragment result 时间=" + System.currentTimeMillis());
        if (event.getStatus() == 1) {
            // The reply is kept in the static Config.banner, which applyBannerData reads back; any
            // status other than 1 leaves the previous value in place and shows the server's
            // message.
            Config.banner = event.getData();
            applyBannerData();
        } else {
            ToastUtils.showToast(getActivity(), event.getInfo());
        }
    }

    /**
     * 显示轮播图、热门标题和活动列表
     */
    private void applyBannerData() {
        // Old content is cleared first so a previous city's data never mixes with the new reply; a
        // null Config.banner leaves the views empty.
        advertPager.clearData();
        hotTitleView.setVisibility(View.INVISIBLE);
        if (huodongAdapter != null) {
            huodongAdapter.clearItems();
        }
        if (Config.banner != null) {
            if (Config.banner.getIndex_img() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 轮播图
                        advertPager.setData(Config.banner.getIndex_img());
                    }
                });
            }
            // The strip is shown only for a non-empty title list, and each click opens
            // BannerShowActivity with the title's id and a fixed "from" value.
            if (Config.banner.getHot_title() != null
                    && Config.banner.getHot_title().size() > 0) {
                hotTitleView.setmTexts(Config.banner.getHot_title());
                hotTitleView.setVisibility(View.VISIBLE);
                hotTitleView.setADOnClickListener(new ADTextView.OnAdClickListener() {
                    @Override
                    public void onAdClick(BannerEvent.HotTitleBean hotTitleBean) {
                        Intent i = new Intent(getContext(),
                                BannerShowActivity.class);
                        i.putExtra("id", hotTitleBean.getId());
                        i.putExtra("from", "homepersonal");
                        startIntent(i);
                    }
                });
            } else {
                hotTitleView.setVisibility(View.INVISIBLE);
            }
            if (Config.banner.getHuodong_list() != null) {
                // A new adapter replaces the old one on every reply that carries an activity list.
                huodongAdapter = new HotGameAdapter2((BaseActivity) getActivity(), Config.banner.getHuodong_list());
                recommendList.setAdapter(huodongAdapter);
            }
        }
    }
}

/*
 * Runs the sport hub page: ten sport icons start pushed left by a screen-width-based offset, and
 * choosing one slides it into place while the previous one slides out. selectSport keeps the
 * chosen id and display name in sportId and sportName, and it sets which feature entries are
 * visible for that sport. Those entries then start other activities, passing the current sport
 * through the one shared params Bundle. The first selection comes from the intent's "id" extra
 * when it matches an entry of NormalData.getVenueSports(), and the advert pager is filled from
 * Config.banner when that has images.
 */
package com.brarenor.activity.home;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.book.CityOrderPersonalActivity;
import com.brarenor.activity.book.CityOrderTeamActivity;
import com.brarenor.activity.found.CircleActivity;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.CommonUtils;
import com.brarenor.view.MyViewPager;

/**
 * 对应运动项目的一级页面
 */

public class SportNewActivity extends BaseActivity {

    private ImageView eSportsImage;
    private ImageView chessImage;
    private ImageView yogaImage;
    private TextView personalText;
    private TextView startGameText;
    private TextView companyText;
    private TextView equipmentText;
    private TextView venueBookText;
    private TextView personalCoachText;
    private TextView memberCircleText;
    /**
     * Advert carousel, filled once in initData from Config.banner's image list.
     */
    private MyViewPager advertPager;

    /**
     * Numeric sport key kept as a string, such as "3"; selectSport parses it to pick its case, and
     * the feature entries pass it on as "type" or "sport_id".
     */
    private String sportId;
    private TextView titleText;
    private ImageView basketballImage;
    private ImageView footballImage;
    private ImageView badmintonImage;
    private ImageView tennisImage;
    private ImageView pingPongImage;
    private ImageView cyclingImage;
    private ImageView billiardsImage;

    /**
     * Display name set by selectSport, which replaces any "name" from the intent; it also prefixes
     * the titles built for the match pages.
     */
    private String sportName;
    /**
     * One Bundle is reused by every launch in btnClik, so keys put for an earlier launch stay in
     * it. For example, after the personal match page has been opened, a later equipment launch
     * also carries "type", "is_compamy", "small_type" and "title". It is created in initData and
     * cleared in onDestroy.
     */
    private Bundle params;

    @Override
    protected void initData(Bundle savedInstanceState) {
        params = new Bundle();
        // Both checks are needed so that, with no banner or no image list, the pager is left empty
        // instead of being given null.
        if (Config.banner != null && Config.banner.getYd_img() != null) {
            advertPager.setData(Config.banner.getYd_img());
        }
        // Wider screens get a larger offset in pixels: 1440 gives 130, exactly 1080 is not above
        // 1080 and gives 110, 800 gives 90, and 480 falls through to 65.
        int width = CommonUtils.getScreenWidth(this);
        if (width > 1080) {
            slideOffset = 130;
        } else if (width > 720) {
            slideOffset = 110;
        } else if (width > 480) {
            slideOffset = 90;
        } else {
            slideOffset = 65;
        }
        // Every icon starts pushed left by the offset, and only the selected one is animated back
        // to 0, which is how the selection shows.
        badmintonImage.setX(-slideOffset);
        basketballImage.setX(-slideOffset);
        footballImage.setX(-slideOffset);
        tennisImage.setX(-slideOffset);
        chessImage.setX(-slideOffset);
        eSportsImage.setX(-slideOffset);
        billiardsImage.setX(-slideOffset);
        pingPongImage.setX(-slideOffset);
        cyclingImage.setX(-slideOffset);
        yogaImage.setX(-slideOffset);
        // Without an "id" extra nothing is selected, no feature entry is hidden, and sportId and
        // sportName stay null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("id")) {
            sportId = getIntent().getExtras().getString("id");
            sportName = getIntent().getExtras().getString("name");
            // selectSport runs once for each list entry whose id equals the extra, with slideOut
            // false because no icon is out yet. When none matches, selectedView stays null, the
            // slide-in below does nothing, and sportName keeps the intent's "name".
            for (int i = 0; i < NormalData.getVenueSports().size(); i++) {
                if (sportId.equals(((VenueSportBean) NormalData.getVenueSports().get(i)).getId())) {
                    selectSport(sportId, false);
                }
            }
            // selectSport has already started a slide-in; this call cancels it and starts a new
            // one from the icon's current position.
            slideInSelected();
        }
    }

    /**
     * Icon currently slid in; it is null until the first selection.
     */
    private View selectedView;
    /**
     * The animators are kept so that a new slide of the same kind can cancel one still running.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;
    /**
     * Default only; initData replaces it from the screen width before any icon is positioned.
     */
    private float slideOffset = 110;

    /**
     * Switches the page to the given sport type. With slideOut true, the old icon slides out, all
     * six feature entries are made visible and the member circle is hidden, so each case only has
     * to hide what its sport lacks; for example, "7" selects billiardsImage and hides start game,
     * team match and equipment. With slideOut false nothing is reset first. A non-numeric type
     * makes Integer.parseInt throw, and a number outside 1 to 10 matches no case, so sportName and
     * selectedView keep their previous values.
     */
    private void selectSport(String type, boolean slideOut) {
        if (slideOut) {
            slideOutSelected();
            personalText.setVisibility(View.VISIBLE);
            startGameText.setVisibility(View.VISIBLE);
            companyText.setVisibility(View.VISIBLE);
            equipmentText.setVisibility(View.VISIBLE);
            venueBookText.setVisibility(View.VISIBLE);
            personalCoachText.setVisibility(View.VISIBLE);
            memberCircleText.setVisibility(View.GONE);
        }
        sportId = type;
        switch (Integer.parseInt(type)) {
            case 1:
                sportName = "篮球";
                selectedView = basketballImage;
                startGameText.setVisibility(View.GONE);
                break;
            case 2:
                sportName = "足球";
                selectedView = footballImage;
                startGameText.setVisibility(View.GONE);
                break;
            case 3:
                sportName = "羽毛球";
                selectedView = badmintonImage;
                startGameText.setVisibility(View.GONE);
                break;
            case 4:
                sportName = "网球";
                selectedView = tennisImage;
                startGameText.setVisibility(View.GONE);
                break;
            case 5:
                sportName = "跑步户外";
                // Case 5 selects pingPongImage, the view that initViews binds to hot_sport_pbhw.
                selectedView = pingPongImage;
                personalText.setVisibility(View.GONE);
                companyText.setVisibility(View.GONE);
                venueBookText.setVisibility(View.GONE);
                personalCoachText.setVisibility(View.GONE);
                break;
            case 6:
                sportName = "自行车";
                selectedView = cyclingImage;
                personalText.setVisibility(View.GONE);
                companyText.setVisibility(View.GONE);
                venueBookText.setVisibility(View.GONE);
                personalCoachText.setVisibility(View.GONE);
                break;
            case 7:
                sportName = "桌球";
                selectedView = billiardsImage;
                startGameText.setVisibility(View.GONE);
                companyText.setVisibility(View.GONE);
                equipmentText.setVisibility(View.GONE);
                break;
            case 8:
                sportName = "电子竞技";
                selectedView = eSportsImage;
                personalText.setVisibility(View.GONE);
                startGameText.setVisibility(View.GONE);
                companyText.setVisibility(View.GONE);
                venueBookText.setVisibility(View.GONE);
                personalCoachText.setVisibility(View.GONE);
                break;
            case 9:
                sportName = "棋牌";
                selectedView = chessImage;
                companyText.setVisibility(View.GONE);
                equipmentText.setVisibility(View.GONE);
                venueBookText.setVisibility(View.GONE);
                startGameText.setVisibility(View.GONE);
                break;
            case 10:
                sportName = "瑜伽健身";
                selectedView = yogaImage;
                personalText.setVisibility(View.GONE);
                companyText.setVisibility(View.GONE);
                break;
        }
        slideInSelected();
    }

    /**
     * Animates translationX from the icon's current getX() to minus the offset over 400 ms. A
     * running slide-out is cancelled first, and with no selection nothing happens.
     */
    private void slideOutSelected() {
        if (selectedView != null) {
            if (slideOutAnimator != null) {
                slideOutAnimator.cancel();
                slideOutAnimator = null;
            }
            slideOutAnimator = ObjectAnimator.ofFloat(selectedView, "translationX", selectedView.getX(), -slideOffset);
            slideOutAnimator.setDuration(400);
            slideOutAnimator.start();
        }
    }

    /**
     * Mirror of slideOutSelected: it animates translationX to 0, so the selected icon comes fully
     * into place.
     */
    private void slideInSelected() {
        if (selectedView != null) {
            if (slideInAnimator != null) {
                slideInAnimator.cancel();
                slideInAnimator = null;
            }
            slideInAnimator = ObjectAnimator.ofFloat(selectedView, "translationX", selectedView.getX(), 0);
            slideInAnimator.setDuration(400);
            slideInAnimator.start();
        }
    }

    /**
     * Icon clicks change the selected sport. Feature-entry clicks open other pages with the
     * current sportId and sportName, which are still null if no sport was ever selected.
     */
    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.hot_sport_lq:
                // This assignment is repeated inside selectSport, which sets the same key.
                sportId = NormalData.Status.SPORT_LQ.getKey();
                selectSport(NormalData.Status.SPORT_LQ.getKey(), true);
                break;
            case R.id.hot_sport_zq:
                sportId = NormalData.Status.SPORT_ZQ.getKey();
                selectSport(NormalData.Status.SPORT_ZQ.getKey(), true);
                break;
            case R.id.hot_sport_ymq:
                sportId = NormalData.Status.SPORT_YMQ.getKey();
                selectSport(NormalData.Status.SPORT_YMQ.getKey(), true);
                break;
            case R.id.hot_sport_wq:
                sportId = NormalData.Status.SPORT_WQ.getKey();
                selectSport(NormalData.Status.SPORT_WQ.getKey(), true);
                break;
            case R.id.hot_sport_pbhw:
                sportId = NormalData.Status.SPORT_PBHW.getKey();
                selectSport(NormalData.Status.SPORT_PBHW.getKey(), true);
                break;
            case R.id.hot_sport_zxc:
                sportId = NormalData.Status.SPORT_ZXC.getKey();
                selectSport(NormalData.Status.SPORT_ZXC.getKey(), true);
                break;
            case R.id.hot_sport_zhq:
                sportId = NormalData.Status.SPORT_ZHQ.getKey();
                selectSport(NormalData.Status.SPORT_ZHQ.getKey(), true);
                break;
            case R.id.hot_sport_dzjj:
                sportId = NormalData.Status.SPORT_DZJJ.getKey();
                selectSport(NormalData.Status.SPORT_DZJJ.getKey(), true);
                break;
            case R.id.hot_sport_qp:
                sportId = NormalData.Status.SPORT_QP.getKey();
                selectSport(NormalData.Status.SPORT_QP.getKey(), true);
                break;
            case R.id.hot_sport_yjjs:
                sportId = NormalData.Status.SPORT_YJJS.getKey();
                selectSport(NormalData.Status.SPORT_YJJS.getKey(), true);
                break;
            // The personal and team match pages take the sport as "type" and differ only in
            // "is_compamy" ("0" here, "1" for the team page) and in the title suffix; for example,
            // sportName "篮球" gives the title "篮球·个人约战".
            case R.id.hot_sport_personal:
                params.putString("type", sportId);
                params.putString("is_compamy", "0");
                params.putString("small_type", "");
                params.putString("title", sportName + "·个人约战");
                openActivity(params, CityOrderPersonalActivity.class);
                break;
            // The remaining feature pages take "sport_id" and "sport_name" instead of "type".
            case R.id.hot_sport_start_game:
                params.putString("sport_id", sportId);
                params.putString("sport_name", sportName);
                openActivity(params, GameStartActivity.class);
                break;
            case R.id.hot_sport_company:
                params.putString("type", sportId);
                params.putString("is_compamy", "1");
                params.putString("small_type", "");
                params.putString("title", sportName + "·团体约战");
                openActivity(params, CityOrderTeamActivity.class);
                break;
            case R.id.hot_sport_equipment:
                params.putString("sport_id", sportId);
                params.putString("sport_name", sportName);
                openActivity(params, EquipmentActivity.class);
                break;
            case R.id.hot_sport_venue_book:
                params.putString("sport_id", sportId);
                params.putString("sport_name", sportName);
                openActivity(params, VenueBookActivity.class);
                break;
            case R.id.hot_sport_personal_coach:
                params.putString("sport_id", sportId);
                params.putString("sport_name", sportName);
                openActivity(params, CoachActivity.class);
                break;
            // Opens the circle page without params, so that page gets no sport.
            case R.id.hot_sport_member_circle:
                openActivity(CircleActivity.class);
                break;
            case R.id.hot_sport_goods_order:
                params.putString("good_id", "");
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_sport;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        badmintonImage = (ImageView) findViewById(R.id.hot_sport_ymq);
        basketballImage = (ImageView) findViewById(R.id.hot_sport_lq);
        footballImage = (ImageView) findViewById(R.id.hot_sport_zq);
        tennisImage = (ImageView) findViewById(R.id.hot_sport_wq);
        chessImage = (ImageView) findViewById(R.id.hot_sport_qp);
        eSportsImage = (ImageView) findViewById(R.id.hot_sport_dzjj);
        billiardsImage = (ImageView) findViewById(R.id.hot_sport_zhq);
        pingPongImage = (ImageView) findViewById(R.id.hot_sport_pbhw);
        cyclingImage = (ImageView) findViewById(R.id.hot_sport_zxc);
        yogaImage = (ImageView) findViewById(R.id.hot_sport_yjjs);
        personalText = (TextView) findViewById(R.id.hot_sport_personal);
        startGameText = (TextView) findViewById(R.id.hot_sport_start_game);
        companyText = (TextView) findViewById(R.id.hot_sport_company);
        equipmentText = (TextView) findViewById(R.id.hot_sport_equipment);
        venueBookText = (TextView) findViewById(R.id.hot_sport_venue_book);
        personalCoachText = (TextView) findViewById(R.id.hot_sport_personal_coach);
        memberCircleText = (TextView) findViewById(R.id.hot_sport_member_circle);
        advertPager = (MyViewPager) findViewById(R.id.hot_sport_advert);
        titleText.setText("运动项目");
    }

    /**
     * Clears and drops the shared Bundle after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (params != null) {
            params.clear();
            params = null;
        }
    }
}

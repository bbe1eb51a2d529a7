/*
 * Shows a training class page with four tabs, each backed by a fragment that is created on first
 * use and given the intent's extras. Switching tabs hides every added fragment in one transaction,
 * lets switchFragment bring in the new one, and recolours the tabs. The title's right-hand text
 * asks for confirmation, or sends a user who is not logged in to login instead, and then posts a
 * TrainAddClass request with the stored token and the "student_id" extra. Both the
 * TrainAddClassEvent handler and errorResult close the progress dialog that request opens. An
 * AnswerSuccessEvent replaces the banner with a comma-separated list of image values.
 */
package com.brarenor.activity.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.BannerBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AnswerSuccessEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainAddClassEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;
import com.brarenor.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 培训班详情
 */

public class TrainClassActivity extends BaseActivity {

    private TextView titleText;
    private TextView rightTitleText;
    private MyViewPager bannerPager;
    private TextView jcsjTab;
    private TextView ydwhkTab;
    private TextView ryqTab;
    private TextView jlhdTab;

    /**
     * Fragment now shown; it is null until initData shows the first tab, and it serves as the
     * identity check that makes re-clicking the active tab do nothing.
     */
    private BaseFragment currentFragment;
    private TrainClassJcsjFragment jcsjFragment;
    private TrainClassYdwhkFragment ydwhkFragment;
    private TrainClassRyqFragment ryqFragment;
    private TrainClassJlhdFragment jlhdFragment;
    /**
     * Built on the first join attempt and reused afterwards; its button listeners refer back to
     * this field.
     */
    private ConfirmDialog joinDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first tab opens by default, and passing its view id lets changeTab highlight it.
        showJcsjFragment(R.id.home_train_jcsj);

    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.home_train_jcsj:
                showJcsjFragment(R.id.home_train_jcsj);
                break;
            case R.id.home_train_ydwhk:
                showYdwhkFragment(R.id.home_train_ydwhk);
                break;
            case R.id.home_train_ryq:
                showRyqFragment(R.id.home_train_ryq);
                break;
            case R.id.home_train_jlhd:
                showJlhdFragment(R.id.home_train_jlhd);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                showJoinDialog();
                break;
        }
        // Every click, including back and the join text, is also handed to the current fragment's
        // initViews, so fragments can react to views of this activity.
        if (currentFragment != null) {
            currentFragment.initViews(v);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Closes the progress dialog opened by requestJoinClass, so a failed request does not
        // leave it on screen.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_train;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        rightTitleText = (TextView) findViewById(R.id.base_title_text2);
        bannerPager = (MyViewPager) findViewById(R.id.home_train_advert);
        jcsjTab = (TextView) findViewById(R.id.home_train_jcsj);
        ydwhkTab = (TextView) findViewById(R.id.home_train_ydwhk);
        ryqTab = (TextView) findViewById(R.id.home_train_ryq);
        jlhdTab = (TextView) findViewById(R.id.home_train_jlhd);
        rightTitleText.setText("加入培训班");
        // Needs the intent to carry extras; a missing "title" shows an empty title.
        titleText.setText(getIntent().getExtras().getString("title", ""));
    }

    /**
     * Each show method follows the same pattern: it creates the fragment once with the intent
     * extras as arguments, and does nothing if that fragment is already current.
     */
    private void showJcsjFragment(int id) {
        if (jcsjFragment == null) {
            jcsjFragment = new TrainClassJcsjFragment();
            jcsjFragment.setArguments(getIntent().getExtras());
        }
        if (currentFragment != jcsjFragment) {
            // Hiding every added fragment first means only the new one stays visible, even if
            // switchFragment leaves earlier ones added.
            hideFragments();
            currentFragment = switchFragment(R.id.home_train_container, currentFragment, jcsjFragment);
            changeTab(id);
        }
    }

    private void showYdwhkFragment(int id) {
        if (ydwhkFragment == null) {
            ydwhkFragment = new TrainClassYdwhkFragment();
            ydwhkFragment.setArguments(getIntent().getExtras());
        }
        if (currentFragment != ydwhkFragment) {
            hideFragments();
            currentFragment = switchFragment(R.id.home_train_container, currentFragment, ydwhkFragment);
            changeTab(id);
        }
    }

    private void showRyqFragment(int id) {
        if (ryqFragment == null) {
            ryqFragment = new TrainClassRyqFragment();
            ryqFragment.setArguments(getIntent().getExtras());
        }
        if (currentFragment != ryqFragment) {
            hideFragments();
            currentFragment = switchFragment(R.id.home_train_container, currentFragment, ryqFragment);
            changeTab(id);
        }
    }

    private void showJlhdFragment(int id) {
        if (jlhdFragment == null) {
            jlhdFragment = new TrainClassJlhdFragment();
            jlhdFragment.setArguments(getIntent().getExtras());
        }
        if (currentFragment != jlhdFragment) {
            hideFragments();
            currentFragment = switchFragment(R.id.home_train_container, currentFragment, jlhdFragment);
            changeTab(id);
        }
    }

    /**
     * Resets all four tabs to the plain background and then highlights the one matching id; an
     * unknown id leaves none highlighted.
     */
    private void changeTab(int id) {
        jcsjTab.setBackgroundResource(R.drawable.shape_white_radius3);
        ydwhkTab.setBackgroundResource(R.drawable.shape_white_radius3);
        ryqTab.setBackgroundResource(R.drawable.shape_white_radius3);
        jlhdTab.setBackgroundResource(R.drawable.shape_white_radius3);
        switch (id) {
            case R.id.home_train_jcsj:
                jcsjTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
                break;
            case R.id.home_train_ydwhk:
                ydwhkTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
                break;
            case R.id.home_train_ryq:
                ryqTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
                break;
            case R.id.home_train_jlhd:
                jlhdTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
                break;
        }
    }

    private void hideFragments() {
        // fragmentManager and fragmentTransaction are inherited fields; the manager is fetched
        // once, and a new transaction begins on each call.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // 4097: 打开过渡动画
        fragmentTransaction.setTransition(4097);
        // Only fragments that are already added can be hidden, so tabs never opened are skipped.
        if (jcsjFragment != null && jcsjFragment.isAdded()) {
            fragmentTransaction.hide(jcsjFragment);
        }
        if (ydwhkFragment != null && ydwhkFragment.isAdded()) {
            fragmentTransaction.hide(ydwhkFragment);
        }
        if (ryqFragment != null && ryqFragment.isAdded()) {
            fragmentTransaction.hide(ryqFragment);
        }
        if (jlhdFragment != null && jlhdFragment.isAdded()) {
            fragmentTransaction.hide(jlhdFragment);
        }
        fragmentTransaction.commit();
    }

    private void showJoinDialog() {
        // A user who is not logged in goes to the login page and sees no dialog.
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else {
            if (joinDialog == null) {
                joinDialog = new ConfirmDialog.AlertDialogBuilder(this)
                        .setTitle("是否加入该培训班？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Dismisses the dialog first, then starts the request, which shows
                                // its own progress dialog.
                                joinDialog.dismiss();
                                requestJoinClass();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                joinDialog.dismiss();
                            }
                        }).create();
            }
            joinDialog.show();
        }
    }

    /**
     * Sends the saved token and the intent's "student_id", which defaults to an empty string. The
     * progress dialog shown here is closed by result(TrainAddClassEvent) or by errorResult.
     */
    private void requestJoinClass() {
        showProgressDialog("申请加入中···");
        Map<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(this).getToken());
        params.put("student_id", getIntent().getExtras().getString("student_id", ""));
        requestManager.request(RequestData.DataEnum.TrainAddClass, 1, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AnswerSuccessEvent event) {
        // The banner is cleared first, so an event with an empty id leaves it empty. Otherwise
        // each comma-separated part becomes one BannerBean with only img set; for example,
        // "a.jpg,b.jpg" gives two slides, and because String.split drops trailing empty parts,
        // "a.jpg," gives one.
        bannerPager.clearData();
        List<BannerBean> bannerBeen = new ArrayList<>();
        if (!TextUtils.isEmpty(event.getId())) {
            String[] bigImgs = event.getId().split(",");
            for (int i = 0; i < bigImgs.length; i++) {
                BannerBean bannerBean = new BannerBean();
                bannerBean.setImg(bigImgs[i]);
                bannerBean.setBig_img("");
                bannerBeen.add(bannerBean);
            }
        }
        bannerPager.setData(bannerBeen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainAddClassEvent event) {
        // Closes the join progress dialog and shows the event's info text as a toast.
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
    }
}

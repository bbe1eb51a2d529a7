/*
 * Hosts five tab fragments in one container and keeps each one alive by hiding and showing it
 * instead of replacing it. initData picks the first tab from the "bdkey" extra. On the shared
 * executor it then requests personal info when a token is stored and checks for a newer version,
 * and the results return as main-thread events. Every tab change runs through a show method that
 * hides all tabs, switches, and syncs the radio buttons.
 */
package com.brarenor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.brarenor.account.AccountDao;
import com.brarenor.activity.book.BookFragment;
import com.brarenor.activity.found.FoundFragment;
import com.brarenor.activity.guessing.GuessingFragment;
import com.brarenor.activity.home.HomeFragment;
import com.brarenor.activity.personal.PersonalFragment;
import com.brarenor.activity.personal.PersonalInfoActivity;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.BannerJumpEvent;
import com.brarenor.event.BookClickEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GetPersonalInfoEvent;
import com.brarenor.event.GuessingClickEvent;
import com.brarenor.event.UpdateUserInfoEvent;
import com.brarenor.event.VersionUpdateEvent;
import com.brarenor.services.UpdateService;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private RadioButton homeRadioButton, bookRadioButton, foundRadioButton, guessingRadioButton, personalRadioButton;
    private HomeFragment homeFragment;
    private BookFragment bookFragment;
    private FoundFragment foundFragment;
    private GuessingFragment guessingFragment;
    private PersonalFragment personalFragment;
    /**
     * The tab on screen, or null until the first show call. It is compared by identity to skip
     * switching to the same tab and to route activity results.
     */
    private BaseFragment currentFragment;

    @Override
    protected void initViews() {
        homeRadioButton = (RadioButton) findViewById(R.id.main_home);
        bookRadioButton = (RadioButton) findViewById(R.id.main_book);
        foundRadioButton = (RadioButton) findViewById(R.id.main_found);
        guessingRadioButton = (RadioButton) findViewById(R.id.main_guessing);
        personalRadioButton = (RadioButton) findViewById(R.id.main_personal);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras or no "bdkey" the home tab is shown. A "bdkey" that matches neither known
        // status value also falls back to home.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("bdkey")) {
            //无激活参数,默认显示主页
            showHomeFragment();
        } else {
            if (NormalData.Status.BAIDU_USER.getValue().equals(getIntent().getExtras().getString("bdkey"))) {
                //显示个人窗口
                showPersonalFragment();
            } else if (NormalData.Status.BAIDU_GAME.getValue().equals(getIntent().getExtras().getString("bdkey"))) {
                //显示猜棋子窗口
                showGuessingFragment();
            } else {
                //显示主页窗口
                showHomeFragment();
            }
        }
        //获取个人信息
        RequestData.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. When no token is stored, no request is sent.
                if (!TextUtils.isEmpty(AppPreferences.getInstance(MainActivity.this).getToken())) {
                    //已登录
                    Map<String, String> map = new HashMap();
                    map.put("token", AppPreferences.getInstance(MainActivity.this).getToken());
                    requestManager.request(RequestData.DataEnum.GetPersonalInfo, 0, map);
                }
            }
        });
        //版本升级
        RequestData.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                requestVersionUpdate();
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments that the fragment manager recreates from saved state pass through here.
        // Pointing the fields at them lets the show methods reuse those instances instead of
        // adding new copies. Only the first fragment of each type fills its field.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (bookFragment == null && fragment instanceof BookFragment) {
            bookFragment = (BookFragment) fragment;
        } else if (guessingFragment == null && fragment instanceof GuessingFragment) {
            guessingFragment = (GuessingFragment) fragment;
        } else if (personalFragment == null && fragment instanceof PersonalFragment) {
            personalFragment = (PersonalFragment) fragment;
        } else if (foundFragment == null && fragment instanceof FoundFragment) {
            foundFragment = (FoundFragment) fragment;
        }
    }

    /**
     * 显示主页窗口.
     * <p/>
     */
    private void showHomeFragment() {
        // The tab is created on first use. If it is already current nothing happens, so repeated
        // taps do no work. The book, guessing and found methods follow the same steps.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (currentFragment != homeFragment) {
            // hideAllFragments hides every added tab in its own commit, which also covers tabs
            // that are not currentFragment. switchFragment then adds or shows the target, and its
            // result becomes currentFragment.
            hideAllFragments();
            currentFragment = switchFragment(R.id.main_container, currentFragment, homeFragment);
            updateRadioButtons(true, false, false, false, false);
        }
    }

    /**
     * 显示书友窗口.
     * <p/>
     */
    private void showBookFragment() {
        if (bookFragment == null) {
            bookFragment = new BookFragment();
        }
        if (currentFragment != bookFragment) {
            hideAllFragments();
            currentFragment = switchFragment(R.id.main_container, currentFragment, bookFragment);
            updateRadioButtons(false, true, false, false, false);
        }
    }

    /**
     * 显示猜棋子窗口.
     * <p/>
     */
    private void showGuessingFragment() {
        if (guessingFragment == null) {
            guessingFragment = new GuessingFragment();
        }
        if (currentFragment != guessingFragment) {
            hideAllFragments();
            currentFragment = switchFragment(R.id.main_container, currentFragment, guessingFragment);
            updateRadioButtons(false, false, true, false, false);
        }
    }

    /**
     * 显示发现窗口.
     * <p/>
     */
    private void showFoundFragment() {
        if (foundFragment == null) {
            foundFragment = new FoundFragment();
        }
        if (currentFragment != foundFragment) {
            hideAllFragments();
            currentFragment = switchFragment(R.id.main_container, currentFragment, foundFragment);
            updateRadioButtons(false, false, false, true, false);
        }
    }

    /**
     * 显示个人窗口.
     * <p/>
     */
    private void showPersonalFragment() {
        // On the first call from initData both fields are null, so currentFragment !=
        // personalFragment is false; the extra null test is what lets the fragment be created. An
        // existing instance gets onResume called directly before it is shown, which also restarts
        // its analytics page.
        if (currentFragment != personalFragment || personalFragment == null) {
            if (personalFragment == null) {
                personalFragment = new PersonalFragment();
            } else {
                personalFragment.onResume();
            }
            hideAllFragments();
            currentFragment = switchFragment(R.id.main_container, currentFragment, personalFragment);
            updateRadioButtons(false, false, false, false, true);
        }
    }

    /**
     * 关闭全部区域.
     * <p/>
     */
    private void hideAllFragments() {
        // Null fields and fragments not yet added are skipped. This uses commit, not
        // commitAllowingStateLoss, so it must run before the activity state is saved or commit
        // throws.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (homeFragment != null && homeFragment.isAdded()) {
            fragmentTransaction.hide(homeFragment);
        }
        if (bookFragment != null && bookFragment.isAdded()) {
            fragmentTransaction.hide(bookFragment);
        }
        if (guessingFragment != null && guessingFragment.isAdded()) {
            fragmentTransaction.hide(guessingFragment);
        }
        if (personalFragment != null && personalFragment.isAdded()) {
            fragmentTransaction.hide(personalFragment);
        }
        if (foundFragment != null && foundFragment.isAdded()) {
            fragmentTransaction.hide(foundFragment);
        }
        fragmentTransaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(BannerJumpEvent event) {
        // Positions 3, 7, 8 and 9 open the book, guessing, found and personal tabs; any other
        // position is ignored.
        switch(event.getPos()) {
            case 3:
                //显示书友
                showBookFragment();
                break;
            case 7:
                //显示猜棋子
                showGuessingFragment();
                break;
            case 8:
                //显示发现
                showFoundFragment();
                break;
            case 9:
                //显示个人
                showPersonalFragment();
                break;

        }
    }

    /**
     * 事件总线处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GetPersonalInfoEvent event) {
        // Only status 1 saves the returned data through AccountDao; other statuses are dropped.
        if (event.getStatus() == 1) {
            //数据库操作
            AccountDao.getInstance().save(event.getData());
        }
    }

    /**
     * 打开个人信息页面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(UpdateUserInfoEvent event) {
        openActivity(PersonalInfoActivity.class);
    }

    /**
     * 事件总线处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(final VersionUpdateEvent event) {
        // The prompt appears only when status is 1, data is present and the download URL is
        // non-empty. Accepting hands UpdateService the URL and a file name built from a fixed
        // prefix, the current milliseconds and ".apk", so successive downloads get distinct names.
        if (event.getStatus() == 1  && event.getData() != null && !TextUtils.isEmpty(event.getData().getDown_url())) {
            ConfirmDialog alert = new ConfirmDialog.AlertDialogBuilder(this).setTitle("发现新版本,立即更新？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            String fileName = "Qcyd" + System.currentTimeMillis() + ".apk";
                            Intent intent = new Intent(getApplicationContext(), UpdateService.class);
                            intent.putExtra("fileName", fileName);
                            intent.putExtra("url", event.getData().getDown_url());
                            startService(intent);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    }).create();
            alert.show();
        }
    }

    /**
     * 显示错误提示
     * @param event
     */
    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Each ErrorEvent delivered to this screen is shown as a toast with its info text.
        ToastUtils.show(this, event.getInfo());
    }

    /**
     * 显示猜棋子窗口
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guessingClick(GuessingClickEvent event) {
        // Going through btnClik also updates the radio buttons and calls initViews on the new tab.
        // The null check covers events that arrive before initViews has found the buttons.
        if (guessingRadioButton != null) {
            btnClik(guessingRadioButton);
        }
    }

    /**
     * 显示书友窗口
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bookClick(BookClickEvent event) {
        if (bookRadioButton != null) {
            btnClik(bookRadioButton);
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.main_home:
                showHomeFragment();
                break;
            case R.id.main_book:
                showBookFragment();
                break;
            case R.id.main_guessing:
                showGuessingFragment();
                break;
            case R.id.main_found:
                showFoundFragment();
                break;
            case R.id.main_personal:
                showPersonalFragment();
                break;
        }
        // Runs after every click, even when the tab did not change, and passes the clicked view to
        // whichever tab is current.
        if (currentFragment != null) {
            currentFragment.initViews(v);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: presses 2000 ms apart exit the app. Presses 4000 ms apart only show the toast
        // again and restart the three-second window. Repeated events from a held key skip this
        // check.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000L) {
                ToastUtils.show(this, "再按一次返回键退出");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                application.exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取版本显示更新提示
     */
    private void requestVersionUpdate() {
        Map<String,String> map = new HashMap<>();
        // The installed versionCode is sent as "num". It is still 0 if MyApplication's background
        // init has not read it yet.
        map.put("num", MyApplication.versionCode + "");
        requestManager.request(RequestData.DataEnum.VersionUpdate, 0, map);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BaseFragment.openActivityForResult launches from the activity, so results arrive here
        // rather than in the fragment. Only the personal tab receives them, and only while it is
        // the current tab.
        if(currentFragment == personalFragment) {
            personalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(currentFragment == personalFragment) {
            personalFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 更新底部tab的状态
     * @param isHomeChecked
     * @param isBookChecked
     * @param isGuessingChecked
     * @param isFoundChecked
     * @param isPersonalChecked
     */
    private void updateRadioButtons(boolean isHomeChecked, boolean isBookChecked, boolean isGuessingChecked, boolean isFoundChecked, boolean isPersonalChecked) {
        // The parameter order is home, book, guessing, found, personal, which differs from the
        // field order. Each show method passes exactly one true flag, so one tab stays checked.
        homeRadioButton.setChecked(isHomeChecked);
        bookRadioButton.setChecked(isBookChecked);
        guessingRadioButton.setChecked(isGuessingChecked);
        foundRadioButton.setChecked(isFoundChecked);
        personalRadioButton.setChecked(isPersonalChecked);
    }
}

/*
 * Gives the app's screens a shared lifecycle. onCreate locks the screen to portrait, sets the
 * subclass layout, and registers the activity with the application list and EventBus. It then
 * fetches the request helpers and calls initViews followed by initData. Fragment switching,
 * activity launching and one lazily created loading dialog are offered here, and BaseFragment
 * forwards to them. onDestroy undoes the registrations, and onResume/onPause report page timing to
 * analytics for every screen except MainActivity.
 */
package com.brarenor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brarenor.event.ErrorEvent;
import com.brarenor.helper.CrashHandler;
import com.brarenor.helper.RequestDataHelper;
import com.brarenor.helper.RequestHelper;
import com.brarenor.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    protected MyApplication application;
    /**
     * Created on the first showProgressDialog call and reused after that; onDestroy dismisses it
     * and sets it to null.
     */
    private LoadingDialog progressDialog;
    protected FragmentManager fragmentManager;
    /**
     * Holds the most recent transaction only. Each helper begins a new one before using it, so a
     * committed transaction is never reused.
     */
    protected FragmentTransaction fragmentTransaction;
    private CrashHandler activityHelper;
    protected RequestDataHelper requestManager;
    protected RequestHelper userManager;

    /**
     * Called from onCreate after the layout is set and before initData, so initData in subclasses
     * can use the views found here.
     */
    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public abstract void btnClik(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        activityHelper = CrashHandler.getInstance();
        activityHelper.setContext(this);
        application = (MyApplication) getApplication();
        // Adding to the application list lets exitApp finish every open screen later. EventBus
        // registration needs at least one @Subscribe method on the class, and the empty
        // errorResult below gives every subclass one. Subclasses override errorResult to react to
        // errors on the main thread.
        application.addActivity(this);
        // 注册事件总线
        EventBus.getDefault().register(this);

        userManager = RequestHelper.getInstance(this);
        requestManager = RequestDataHelper.getInstance(this);
        // initViews runs first because subclasses load data into the views it looks up.
        initViews();
        initData(savedInstanceState);
    }

    /**
     * Attaches the bundle as arguments, then replaces whatever is in containView, tagged by the
     * fragment's simple class name. If any step throws, the trace is printed and null is returned
     * instead of the fragment.
     */
    public BaseFragment addFragment(int containView, BaseFragment fragment,
                                        Bundle bundle) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        try {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.replace(containView, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    // Fragment 切换
    public BaseFragment switchFragment(int containerId,
                                           BaseFragment currentFragment, BaseFragment displayFragment) {
        // Keeps fragments alive by hiding currentFragment and showing displayFragment, and adds
        // displayFragment on its first use. It returns null when displayFragment is null, returns
        // currentFragment when both are the same instance, and otherwise returns displayFragment.
        // commitAllowingStateLoss lets a switch go through even after the state has been saved.
        BaseFragment fragment = null;
        if (displayFragment != null) {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            if (currentFragment != displayFragment) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (currentFragment == null) {
                    if (!displayFragment.isAdded()) {
                        fragmentTransaction.add(containerId, displayFragment,
                                displayFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.show(displayFragment).commitAllowingStateLoss();
                    }
                } else {
                    if (!displayFragment.isAdded()) {
                        fragmentTransaction.hide(currentFragment).add(containerId,
                                displayFragment,
                                displayFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.hide(currentFragment).show(displayFragment)
                                .commitAllowingStateLoss();
                    }
                }
                fragment = displayFragment;
            } else {
                fragment = currentFragment;
            }
        }
        return fragment;
    }

    /**
     * Starts the activity with no extras.
     */
    public void openActivityForResult(int requestCode, Class pClass) {
        openActivityForResult((Bundle) null, requestCode, pClass);
    }

    public void openActivityForResult(Bundle pBundle, int requestCode,
                                      Class pClass) {
        Intent _intent = new Intent(this, pClass);
        if (pBundle != null) {
            _intent.putExtras(pBundle);
        }
        startActivityForResult(_intent, requestCode);
    }

    public void openActivity(Bundle pBundle, Class pClass) {
        Intent _intent = new Intent(this, pClass);
        if (pBundle != null) {
            _intent.putExtras(pBundle);
        }
        startActivity(_intent);
    }

    /**
     * Only an action is set, so the system resolves which component handles the intent.
     */
    public void openActivityByAction(Bundle pBundle, String action) {
        Intent _intent = new Intent(action);
        if (pBundle != null) {
            _intent.putExtras(pBundle);
        }
        startActivity(_intent);
    }

    public void removeActivity(BaseActivity activity) {
        application.removeActivity(activity);
    }

    public void openActivity(Class pClass) {
        openActivity(null, pClass);
    }

    public void openActivityByAction(String action) {
        openActivityByAction(null, action);
    }

    /**
     * The message is replaced on every call. show is skipped while the activity is finishing, so a
     * dialog is not attached to a closing window.
     */
    protected void showProgressDialog(String description) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(description);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null intent is ignored.
     */
    public void startIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 事件总线处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorResult(ErrorEvent event) {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销事件总线
        EventBus.getDefault().unregister(this);
        // 离开应用的界面列表
        if (application != null) application.removeActivity(this);
        // Dismissing and dropping the dialog here keeps it from outliving the activity window.
        activityHelper = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check compares simple class names, so MainActivity is left out of page timing. Its
        // tabs report their own pages through BaseFragment.
        if (!MainActivity.class.getSimpleName().equals(this.getClass().getSimpleName())) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        // Session pause and resume are still reported for every activity, including MainActivity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MainActivity.class.getSimpleName().equals(this.getClass().getSimpleName())) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        MobclickAgent.onResume(this); //友盟统计
    }

}

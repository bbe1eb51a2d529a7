/*
 * Base for the app's fragments. onAttach keeps the host as a BaseActivity and fetches the shared
 * request helpers; the navigation, dialog and launch methods here only forward to that host.
 * onCreateView inflates getLayoutId, calls initWidgets, registers with EventBus and then calls
 * initData, so subclasses already have their widgets and receive events from initData on. Each
 * page is reported to analytics by its class name on resume and on pause.
 */
package com.brarenor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarenor.event.ErrorEvent;
import com.brarenor.helper.RequestDataHelper;
import com.brarenor.helper.RequestHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutId();

    protected abstract void initWidgets(View view, Bundle savedInstanceState);

    /**
     * MainActivity calls this on the current tab after every bottom-tab click and passes in the
     * clicked button view.
     */
    public abstract void initViews(View parent);

    protected abstract void initData(Bundle savedInstanceState);

    protected RequestHelper dataManager;
    protected RequestDataHelper requestManager;
    private BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host to extend BaseActivity; any other host makes attaching
        // throw a ClassCastException.
        activity = (BaseActivity) getActivity();
        dataManager = RequestHelper.getInstance(getActivity());
        requestManager = RequestDataHelper.getInstance(getActivity());
    }

    public BaseFragment switchFragment(int containerId, BaseFragment currentFragment, BaseFragment displayFragment) {
        return activity.switchFragment(containerId, currentFragment, displayFragment);
    }

    public void startIntent(Intent intent) {
        activity.startIntent(intent);
    }

    public void openActivityForResult(Bundle pBundle, int requestCode,
                                      Class pClass) {
        activity.openActivityForResult(pBundle, requestCode, pClass);
    }

    public void openActivity(Class pClass) {
        activity.openActivity(pClass);
    }

    public void openActivity(Bundle pBundle, Class pClass) {
        activity.openActivity(pBundle, pClass);
    }

    public void showProgressDialog(String description) {
        activity.showProgressDialog(description);
    }

    public void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    /**
     * 事件总线处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorResult(ErrorEvent event) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(getLayoutId(), container, false);
        initWidgets(parent, savedInstanceState);
        // The check guards against registering twice when the view is recreated while the fragment
        // instance lives on, because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initData(savedInstanceState);
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than when the view goes away keeps hidden tabs
        // receiving events for as long as the instance lives.
        super.onDestroy();
        // 注销事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

}

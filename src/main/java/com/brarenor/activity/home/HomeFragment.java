/*
 * Hosts the home screen: a header with a city picker, a mode picker, a title and a logo, above a
 * container that shows one of three child pages at a time. The two popups report choices back
 * through messageHandler. Its what codes switch the child page and reshape the header, store a new
 * city, or open another screen. currentFragment tracks the child on screen; initViews forwards
 * views to it, and the event-bus methods use it to pick the page to refresh.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.NormalData;
import com.brarenor.event.CompanyChangeEvent;
import com.brarenor.event.CompanyLoadOverEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.AddressPickerPopup;
import com.brarenor.view.ModelSelectPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页fragment
 */
public class HomeFragment extends BaseFragment {
    private TextView titleText;
    private TextView addrText;
    private TextView modelText;
    private ImageView logoImage;

    /**
     * Created lazily: personalFragment in initData and the other two pages on first selection in
     * messageHandler, or recovered from the fragment manager after recreation.
     */
    private HomePersonalFragment personalFragment;
    private HomeUnJoinCompanyFragment unJoinCompanyFragment;
    private HomeUnJoinTrainFragment unJoinTrainFragment;
    private BaseFragment currentFragment;

    private AccountBean account = null;

    private AddressPickerPopup addrPopup;
    private ModelSelectPopup modelPopup;
    private AppPreferences settings;

    /**
     * Index into NormalData.getCities() of the stored city, passed to the address popup as its
     * initial selection; it stays 0 if the stored key is not found.
     */
    private int selectedCityIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_venue;
    }

    @Override
    public void initViews(View view) {
        // Dispatches on the id of the view passed in. Each popup is built once and reused, so its
        // selection persists between toggles, and both popups report back through messageHandler.
        switch (view.getId()) {
            case R.id.venue_addr:
                // 选择城市
                if (addrPopup == null) {
                    addrPopup = new AddressPickerPopup(getActivity());
                    addrPopup.setData(NormalData.getCities(), selectedCityIndex, messageHandler);
                }
                addrPopup.toggleAtView(addrText);
                break;
            case R.id.venue_model:
                // 选择模式
                if (modelPopup == null) {
                    modelPopup = new ModelSelectPopup(getActivity(), messageHandler);
                }
                modelPopup.toggle(modelText);
                break;
            default:
                break;
        }

        // The same view is also handed to the visible child page so it can react to its own ids.
        if (currentFragment != null) {
            currentFragment.initViews(view);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        settings = AppPreferences.getInstance(getActivity());
        // An empty stored city falls back to the first entry, and its key is written back so later
        // requests (requestBanner reads city_id from preferences) always have a value.
        if (TextUtils.isEmpty(settings.getCityId())) {// 没有选择城市,就选第一个
            addrText.setText(NormalData.getCities().get(0).getValue());
            settings.setCityId(NormalData.getCities().get(0).getKey());
        } else {// 已经选择过城市
            // Compares the stored key with every city; if several match the last one wins, and if
            // none match the label keeps its layout text and selectedCityIndex stays 0.
            for (int i = 0; i < NormalData.getCities().size(); i++) {
                if (settings.getCityId().equals(NormalData.getCities().get(i).getKey())) {// 找到城市
                    addrText.setText(NormalData.getCities().get(i).getValue());
                    selectedCityIndex = i;
                }
            }
        }
        // On recreation the children are looked up in the activity's fragment manager by simple
        // class name instead of being created again; any lookup may return null, and
        // messageHandler then rebuilds the unjoined pages on demand.
        if (savedInstanceState != null) {// 重建fragment
            personalFragment = (HomePersonalFragment) getActivity().getSupportFragmentManager().findFragmentByTag(HomePersonalFragment.class.getSimpleName());

            unJoinCompanyFragment = (HomeUnJoinCompanyFragment) getActivity().getSupportFragmentManager().findFragmentByTag(HomeUnJoinCompanyFragment.class.getSimpleName());

            unJoinTrainFragment = (HomeUnJoinTrainFragment) getActivity().getSupportFragmentManager().findFragmentByTag(HomeUnJoinTrainFragment.class.getSimpleName());
            // The restored child that is not hidden is the page now shown.
            for (BaseFragment fragment : new BaseFragment[]{personalFragment, unJoinCompanyFragment, unJoinTrainFragment}) {
                if (fragment != null && !fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
        } else {
            // 初始化fragment
            personalFragment = new HomePersonalFragment();
            // switchFragment returns the fragment now shown; storing it keeps currentFragment in
            // step for later switches and for the identity checks in onCompanyEvent.
            currentFragment = switchFragment(R.id.venue_container, currentFragment, personalFragment);
        }

    }

    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        titleText = (TextView) view.findViewById(R.id.venue_title);
        addrText = (TextView) view.findViewById(R.id.venue_addr);
        modelText = (TextView) view.findViewById(R.id.venue_model);
        logoImage = (ImageView) view.findViewById(R.id.venue_logo);
        // The title starts hidden because personal mode shows the address label and logo instead;
        // codes 6 and 11 reverse this.
        titleText.setVisibility(View.GONE);
    }

    /**
     * 切换模式
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 5:// 个人
                    addrText.setVisibility(View.VISIBLE);
                    modelText.setText(getResources().getString(R.string.model_personal));
                    titleText.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                    currentFragment = switchFragment(R.id.venue_container, currentFragment, personalFragment);
                    break;
                case 6:// 加入团体
                    addrText.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    modelText.setText(getResources().getString(R.string.model_company));
                    titleText.setText("选择团体");

                    if (unJoinCompanyFragment == null) {
                        unJoinCompanyFragment = new HomeUnJoinCompanyFragment();
                    }
                    currentFragment = switchFragment(R.id.venue_container, currentFragment, unJoinCompanyFragment);
                    break;
                case 11:// 全部培训

                    addrText.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    modelText.setText(getResources().getString(R.string.model_all_train));
                    titleText.setText("选择培训班");

                    if (unJoinTrainFragment == null) {
                        unJoinTrainFragment = new HomeUnJoinTrainFragment();
                    }
                    currentFragment = switchFragment(R.id.venue_container, currentFragment, unJoinTrainFragment);
                    break;
                case 2:// 选择城市
                    // Order matters: venue info tied to the old city is cleared, then the new key
                    // is stored before requestBanner, which reads city_id from preferences. For
                    // example, arg1 = 3 shows and stores the fourth city.
                    settings.clearVenueInfo();
                    addrText.setText(NormalData.getCities().get(message.arg1).getValue());
                    settings.setCityId(NormalData.getCities().get(message.arg1).getKey());
                    if (personalFragment != null) {
                        personalFragment.requestBanner();
                    }
                    break;
                case 9:// 查看已加入的团体
                    if (CommonUtils.isLoggedIn(getActivity())) {
                        account = AccountDao.getInstance().query();
                        // A cid that is empty or "0" means no group has been joined, so a toast is
                        // shown instead of the company screen.
                        if (TextUtils.isEmpty(account.getCid()) || "0".equals(account.getCid())) {
                            ToastUtils.showToast(getActivity(), "您还未加入团体");
                        } else {
                            openActivity(HomeCompanyActivity.class);
                        }
                    } else {
                        openActivity(LoginActivity.class);
                    }

                    break;
                case 12:// 我的培训班
                    if (CommonUtils.isLoggedIn(getActivity())) {
                        openActivity(TrainClassMyActivity.class);
                    } else {
                        openActivity(LoginActivity.class);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 接收CompanyChangeEvent后刷新当前的团体或培训班界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyEvent(CompanyChangeEvent event) {
        if (currentFragment == unJoinCompanyFragment) {
            messageHandler.sendEmptyMessage(6);
        } else if (currentFragment == unJoinTrainFragment) {
            messageHandler.sendEmptyMessage(11);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyEvent(CompanyLoadOverEvent event) {
        if (event != null) {
            titleText.setText(event.companyName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether this fragment is hidden under "isHidden", alongside the framework's
        // saved state.
        outState.putBoolean("isHidden", isHidden());
    }

}

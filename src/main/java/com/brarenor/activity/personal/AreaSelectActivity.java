/*
 * Hosts a step-by-step area picker in one container. It swaps the level fragments as the user goes
 * from province to city to district, then returns the chosen ids and names to the caller. The
 * launching intent's extras set the title and how many levels to go: 1, 2, or any other value for
 * three. Each list fragment posts an AreaSelectEvent; areaSelectEvent records the pick, then
 * either shows the next fragment with that pick as parent_id or calls returnResult.
 * onSaveInstanceState and initData work together to restore the added fragments, the province and
 * city, and the step that was on screen.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.event.AreaSelectEvent;
import com.brarenor.utils.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaSelectActivity extends BaseActivity {

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 第一级fragment
     */
    private AreaLevel1Fragment level1Fragment;
    /**
     * 第二级fragment
     */
    private AreaLevel2Fragment level2Fragment;
    /**
     * 第三级fragment
     */
    private AreaLevel3Fragment level3Fragment;

    /**
     * fragment参数
     */
    private Bundle fragmentArgs;

    /**
     * 当前在展示的fragment
     */
    private BaseFragment currentFragment;

    /**
     * 地址等级
     */
    private int areaLevel = 1;

    /**
     * Ids of the picks so far. Each stays 0 until its level is chosen, and returnResult sends
     * whatever they hold.
     */
    private int provinceId = 0,cityId = 0,districtId = 0;

    /**
     * Names matching those ids. A level that was never picked goes back as an empty string.
     */
    private String provinceName = "",cityName = "",districtName = "";

    /**
     * Sends all six values back under result code 101 and closes the activity. After a level 1
     * run, the city and district extras are still 0 and empty.
     */
    private void returnResult()
    {
        Intent intent = new Intent();
        intent.putExtra("provinceId",provinceId);
        intent.putExtra("provinceName",provinceName);
        intent.putExtra("cityId",cityId);
        intent.putExtra("cityName",cityName);
        intent.putExtra("districtId",districtId);
        intent.putExtra("districtName",districtName);
        setResult(101,intent);
        removeActivity(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getIntent().getExtras().containsKey("title"))
            titleText.setText(getIntent().getExtras().getString("title"));
        else
            titleText.setText("选择区域");
        if(getIntent().getExtras().containsKey("level"))
            areaLevel = getIntent().getExtras().getInt("level");
        else
            areaLevel = 1;
        fragmentArgs = new Bundle();
        // area_level 3 makes a second-level fragment list every child without its name filter.
        // parent_id starts at 1 for the first list.
        fragmentArgs.putInt("area_level",3);
        fragmentArgs.putInt("parent_id",1);
        // After recreation the fragment manager returns the instances that onSaveInstanceState
        // stored under their simple class names. A level that was not added at save time comes
        // back null.
        if (savedInstanceState != null) {
            level1Fragment = (AreaLevel1Fragment) getSupportFragmentManager().getFragment(savedInstanceState, AreaLevel1Fragment.class.getSimpleName());
            level2Fragment = (AreaLevel2Fragment) getSupportFragmentManager().getFragment(savedInstanceState, AreaLevel2Fragment.class.getSimpleName());
            level3Fragment = (AreaLevel3Fragment) getSupportFragmentManager().getFragment(savedInstanceState, AreaLevel3Fragment.class.getSimpleName());
            provinceId = savedInstanceState.getInt("provinceId");
            provinceName = savedInstanceState.getString("provinceName", "");
            cityId = savedInstanceState.getInt("cityId");
            cityName = savedInstanceState.getString("cityName", "");
        }
        if (level1Fragment == null) {
            level1Fragment = new AreaLevel1Fragment();
        }
        // step defaults to 1. For example, a saved step of 3 with level3Fragment restored reopens
        // the third list for cityId. A saved step of 3 without that fragment falls back to the
        // first list.
        int step = savedInstanceState != null ? savedInstanceState.getInt("area_step", 1) : 1;
        if (step == 3 && level3Fragment != null) {
            fragmentArgs.putInt("parent_id", cityId);
            currentFragment = addFragment(R.id.area_select_container,level3Fragment,fragmentArgs);
        } else if (step == 2 && level2Fragment != null) {
            fragmentArgs.putInt("parent_id", provinceId);
            currentFragment = addFragment(R.id.area_select_container,level2Fragment,fragmentArgs);
        } else {
            currentFragment = addFragment(R.id.area_select_container,level1Fragment,fragmentArgs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment only accepts fragments that are currently added to the manager, hence the
        // isAdded checks.
        if (level1Fragment != null && level1Fragment.isAdded())
            getSupportFragmentManager().putFragment(outState, AreaLevel1Fragment.class.getSimpleName(), level1Fragment);
        if (level2Fragment != null && level2Fragment.isAdded())
            getSupportFragmentManager().putFragment(outState, AreaLevel2Fragment.class.getSimpleName(), level2Fragment);
        if (level3Fragment != null && level3Fragment.isAdded())
            getSupportFragmentManager().putFragment(outState, AreaLevel3Fragment.class.getSimpleName(), level3Fragment);
        outState.putInt("provinceId", provinceId);
        outState.putString("provinceName", provinceName);
        outState.putInt("cityId", cityId);
        outState.putString("cityName", cityName);
        // step records which fragment is on screen by comparing identity: 3 for level3Fragment, 2
        // for level2Fragment, otherwise 1.
        int step = 1;
        if (currentFragment != null && currentFragment == level3Fragment)
            step = 3;
        else if (currentFragment != null && currentFragment == level2Fragment)
            step = 2;
        outState.putInt("area_step", step);
    }

    /**
     * Delivered on the main thread because it replaces fragments and finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaSelectEvent(AreaSelectEvent event)
    {
        // Worked example with areaLevel 3: tapping province 19 on the first list shows level 2
        // with parent_id 19. Tapping city 200 there shows level 3 with parent_id 200. Tapping a
        // district fills districtId and returns all three picks. With areaLevel 1, the first tap
        // returns at once.
        if(areaLevel == 1)
        {
            provinceId = event.getBean().getId();
            provinceName = event.getBean().getName();
            returnResult();
        }
        else if(areaLevel == 2)
        {
            // The fragment on screen decides which field a tap fills, so these checks compare
            // against the stored instances by identity.
            if(currentFragment == level1Fragment)
            {
                provinceId = event.getBean().getId();
                provinceName = event.getBean().getName();
                if (level2Fragment == null) {
                    level2Fragment = new AreaLevel2Fragment();
                }
                // area_level 3 keeps the second list unfiltered.
                fragmentArgs.putInt("area_level", 3);
                fragmentArgs.putInt("parent_id",provinceId);
                currentFragment = addFragment(R.id.area_select_container,level2Fragment,fragmentArgs);
            }
            else if(currentFragment == level2Fragment)
            {
                cityId = event.getBean().getId();
                cityName = event.getBean().getName();
                returnResult();
            }
        }
        else
        {
            if(currentFragment == level1Fragment)
            {
                provinceId = event.getBean().getId();
                provinceName = event.getBean().getName();
                if (level2Fragment == null) {
                    level2Fragment = new AreaLevel2Fragment();
                }
                fragmentArgs.putInt("area_level", 3);
                fragmentArgs.putInt("parent_id",provinceId);
                LogUtil.log("地址选中="+provinceId+"--"+provinceName);
                currentFragment = addFragment(R.id.area_select_container,level2Fragment,fragmentArgs);
            }
            else if(currentFragment == level2Fragment)
            {
                cityId = event.getBean().getId();
                cityName = event.getBean().getName();
                // Created on first use and then kept, so coming back to this step reuses the same
                // instance.
                if (level3Fragment == null) {
                    level3Fragment = new AreaLevel3Fragment();
                }
                fragmentArgs.putInt("area_level", 3);
                fragmentArgs.putInt("parent_id",cityId);
                LogUtil.log("地址选中3="+cityId+"--"+cityName);
                currentFragment = addFragment(R.id.area_select_container,level3Fragment,fragmentArgs);
            }
            else
            {
                districtId = event.getBean().getId();
                districtName = event.getBean().getName();
                returnResult();
            }
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                // Back moves up one level instead of closing, until the first list is showing.
                // Earlier picks stay in their fields until a new tap overwrites them.
                if(currentFragment == level1Fragment)
                    removeActivity(this);
                else if(currentFragment == level2Fragment)
                {
                    fragmentArgs.putInt("area_level",3);
                    fragmentArgs.putInt("parent_id", 1);
                    currentFragment = addFragment(R.id.area_select_container,level1Fragment,fragmentArgs);
                }
                else if(currentFragment == level3Fragment)
                {
                    fragmentArgs.putInt("area_level", 3);
                    // provinceId still holds the first pick, so the second list reloads the cities
                    // of that same province.
                    fragmentArgs.putInt("parent_id",provinceId);
                    LogUtil.log("回退cityid="+provinceId);
                    currentFragment = addFragment(R.id.area_select_container,level2Fragment,fragmentArgs);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_select;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
    }
}

/*
 * Two-step area picker that starts at the second level under a fixed parent id and returns the
 * city and district picks with result code 101. The launching intent's extras set the title and
 * the level. Each AreaSelectEvent from the fragment on screen either opens the third list under
 * the picked city or ends with returnResult. Only the fragment instances are looked up again after
 * recreation; no picked ids are restored.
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaSelectNewActivity extends BaseActivity {

    /**
     * 标题
     */
    private TextView titleText;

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
     * parentId is the fixed parent of the first list, and it is reused when going back to that
     * list.
     */
    private int parentId = 6,cityId = 0,districtId = 0;

    private String cityName = "",districtName = "";

    /**
     * Returns only the city and district pairs; unpicked ones are still 0 and empty.
     */
    private void returnResult()
    {
        Intent intent = new Intent();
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
        if (savedInstanceState != null) {
            level2Fragment = (AreaLevel2Fragment) getSupportFragmentManager().getFragment(savedInstanceState, AreaLevel2Fragment.class.getSimpleName());
            level3Fragment = (AreaLevel3Fragment) getSupportFragmentManager().getFragment(savedInstanceState, AreaLevel3Fragment.class.getSimpleName());
        }
        if (level2Fragment == null) {
            level2Fragment = new AreaLevel2Fragment();
        }
        // Only parent_id and level are put here. The second-level fragment therefore finds no
        // area_level key, reads 0, and shows only its name-filtered rows.
        fragmentArgs = new Bundle();
        fragmentArgs.putInt("parent_id",parentId);
        fragmentArgs.putInt("level", 2);
        currentFragment = addFragment(R.id.area_select_new_container,level2Fragment,fragmentArgs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaSelectEvent(AreaSelectEvent event)
    {
        // areaLevel 1 returns the first tap as the city. Level 2 takes a city and then a district.
        // Any other value returns the first tap in the district fields and leaves the city at 0
        // and empty.
        if(areaLevel == 1)
        {
            cityId = event.getBean().getId();
            cityName = event.getBean().getName();
            returnResult();
        }
        else if(areaLevel == 2)
        {
            if(currentFragment == level2Fragment)
            {
                cityId = event.getBean().getId();
                cityName = event.getBean().getName();
                if (level3Fragment == null) {
                    level3Fragment = new AreaLevel3Fragment();
                }
                // The third-level fragment ignores area_level; the value stays in the shared
                // bundle until back overwrites it.
                fragmentArgs.putInt("area_level", 2);
                fragmentArgs.putInt("parent_id",cityId);
                currentFragment = addFragment(R.id.area_select_new_container,level3Fragment,fragmentArgs);
            }
            else if(currentFragment == level3Fragment)
            {
                districtId = event.getBean().getId();
                districtName = event.getBean().getName();
                returnResult();
            }
        }
        else
        {

            districtId = event.getBean().getId();
            districtName = event.getBean().getName();
            returnResult();
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                if(currentFragment == level2Fragment)
                    removeActivity(this);
                else if(currentFragment == level3Fragment)
                {
                    fragmentArgs.putInt("parent_id", parentId);
                    // area_level 2 is not 3, so the second list is filtered again, as on first
                    // entry.
                    fragmentArgs.putInt("area_level",2);
                    currentFragment = addFragment(R.id.area_select_new_container,level2Fragment,fragmentArgs);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_select_new;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
    }
}

/*
 * Second-level area list with the same flow as the first level, except that the rows shown depend
 * on the area_level argument. With area_level 3, every child of parent_id is listed. With any
 * other value, including a missing key, only children whose names match one of three fixed names
 * are kept. A tap posts an AreaSelectEvent with the tapped row on the default EventBus.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.adapter.CityAdapter;
import com.brarenor.bean.CityBean;
import com.brarenor.event.AreaSelectEvent;
import com.brarenor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域第二级
 */
public class AreaLevel2Fragment extends BaseFragment {

    private ListView areaListView;

    private List<CityBean> cityList;

    private CityAdapter areaAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_level1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LogUtil.log("level2,parentId="+getArguments().getInt("parent_id"));
        // The list is kept when the same fragment instance is shown again, so it is emptied
        // instead of reallocated; the adapter built below wraps this same object.
        if (cityList == null)
            cityList = new ArrayList<>();
        else
            cityList.clear();
        // Bundle.getInt gives 0 for an absent key, so a caller that never sets area_level gets the
        // filtered branch.
        if(3 == getArguments().getInt("area_level"))
        {
            cityList.addAll(CityDao.getInstance().findByReid(getArguments().getInt("parent_id")));
        }
        else
        {
            List<CityBean> linShiList = CityDao.getInstance().findByReid(getArguments().getInt("parent_id"));
            for(CityBean bean:linShiList)
            {
                // Names are compared exactly with equals, so a row whose stored name differs in
                // any character is dropped.
                if("广州".equals(bean.getName())||"深圳".equals(bean.getName())||"东莞".equals(bean.getName()))
                    cityList.add(bean);
            }
        }
        areaAdapter = new CityAdapter(getActivity(),cityList);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AreaSelectEvent(cityList.get(position)));
            }
        });
    }

    @Override
    public void initViews(View v) {

    }

    @Override
    protected void initWidgets(View contentView, Bundle savedInstanceState) {
        areaListView = (ListView) contentView.findViewById(R.id.area_select_listview);
    }
}

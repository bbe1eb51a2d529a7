/*
 * Third-level area list: shows every child of the parent_id argument with no filtering, and posts
 * the tapped row as an AreaSelectEvent on the default EventBus.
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
 * 区域第三级
 */
public class AreaLevel3Fragment extends BaseFragment {

    private ListView areaListView;

    private List<CityBean> cityList;

    private CityAdapter areaAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_level1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reusing and clearing the existing list means that showing this instance again for a new
        // parent id replaces the old rows instead of appending to them.
        if (cityList == null)
            cityList = new ArrayList<>();
        else
            cityList.clear();
        LogUtil.log("level3,parentId="+getArguments().getInt("parent_id"));
        cityList.addAll(CityDao.getInstance().findByReid(getArguments().getInt("parent_id")));
        areaAdapter = new CityAdapter(getActivity(),cityList);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event carries the bean object taken from cityList, so the listener reads its
                // id and name directly from it.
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

/*
 * Lists the child areas of one parent id and reports a tap to whoever listens on the default
 * EventBus. initWidgets finds the ListView first. initData then reads parent_id from the fragment
 * arguments, loads the matching rows from CityDao, binds them through CityAdapter and posts an
 * AreaSelectEvent carrying the tapped row. The fragment never moves to another level itself; the
 * hosting activity reacts to the event.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 区域第一级
 */
public class AreaLevel1Fragment extends BaseFragment {

    private ListView areaListView;

    private List<CityBean> cityList;

    private CityAdapter areaAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_level1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A new list is made each time initData runs, so rows from an earlier parent id never
        // remain.
        cityList = new ArrayList<>();
        cityList.addAll(CityDao.getInstance().findByReid(getArguments().getInt("parent_id")));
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

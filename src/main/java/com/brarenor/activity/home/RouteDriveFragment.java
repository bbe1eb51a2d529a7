/*
 * Inflates the shared fragment_coach_route_drive layout and only looks up its empty-list view;
 * initData and initViews are empty, so nothing is loaded or shown.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;

public class RouteDriveFragment extends BaseFragment {
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_route_drive;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        emptyView = (TextView) view.findViewById(R.id.listview_empty);
    }

    /**
     * Only defers to BaseFragment, as there is nothing of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

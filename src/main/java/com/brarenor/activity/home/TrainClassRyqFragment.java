/*
 * Hosts two child list fragments in train_ryq_container and switches between them on tab clicks
 * through switchFragment. TrainClassRyqBcFragment is created in initData, TrainClassRyqBqFragment
 * only on its first tab click; both receive this fragment's arguments. Every click is forwarded to
 * the visible child's initViews so the child can handle its own add button.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.view.View;

import com.brarenor.BaseFragment;
import com.brarenor.R;

public class TrainClassRyqFragment extends BaseFragment {

    private BaseFragment currentFragment;
    private TrainClassRyqBcFragment bcFragment;
    private TrainClassRyqBqFragment bqFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trainclass_ryq;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bcFragment = new TrainClassRyqBcFragment();
        bcFragment.setArguments(getArguments());
        // currentFragment is still null here; switchFragment returns the fragment now shown, and
        // that is stored.
        currentFragment = switchFragment(R.id.train_ryq_container,
                currentFragment, bcFragment);
    }

    @Override
    protected void initWidgets(View v, Bundle savedInstanceState) {

    }

    @Override
    public void initViews(View v) {
        switch (v.getId()) {
            case R.id.train_ryq_bc:
                currentFragment = switchFragment(R.id.train_ryq_container,
                        currentFragment, bcFragment);
                break;
            case R.id.train_ryq_bq:
                // Created once, then the same instance is reused on later clicks.
                if (bqFragment == null) {
                    bqFragment = new TrainClassRyqBqFragment();
                    bqFragment.setArguments(getArguments());
                }
                currentFragment = switchFragment(R.id.train_ryq_container,
                        currentFragment, bqFragment);
                break;
        }
        // Forwarding runs after the switch, so tab clicks reach the child too, whose switch
        // ignores ids other than the add button.
        if (currentFragment != null) {
            currentFragment.initViews(v);
        }
    }

}

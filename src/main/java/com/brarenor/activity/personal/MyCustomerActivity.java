/*
 * Hosts two order lists as swappable fragments in one container: the normal list, created at
 * start, and the qcss list, created on first use. Each click is handled here first and then passed
 * to whichever fragment is current, so tab clicks inside the qcss fragment reach its initViews.
 * Activity results go to the qcss fragment only while it is shown.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;

/**
 * 我的客户
 */
public class MyCustomerActivity extends BaseActivity {
    private TextView titleText;

    private MyCustomerNormalFragment normalFragment;
    private MyCustomerQcssFragment qcssFragment;
    private BaseFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_customer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalFragment = new MyCustomerNormalFragment();
        currentFragment = switchFragment(R.id.my_customer_container, currentFragment, normalFragment);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.my_customer_normal: //普通订单
                currentFragment = switchFragment(R.id.my_customer_container, currentFragment, normalFragment);
                break;
            case R.id.my_customer_qcss:
                if (qcssFragment == null) {
                    qcssFragment = new MyCustomerQcssFragment();
                }
                currentFragment = switchFragment(R.id.my_customer_container, currentFragment, qcssFragment);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
        // 点击事件同时交给当前 fragment 处理
        if (currentFragment != null) {
            currentFragment.initViews(v);
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        titleText.setText("裁判订单");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the qcss fragment exists and is the one shown.
        if (currentFragment == qcssFragment && qcssFragment != null) {
            qcssFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}

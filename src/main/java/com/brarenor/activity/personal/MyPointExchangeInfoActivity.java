/*
 * Fills a read-only detail screen for one exchange record passed in the intent as "bean". initData
 * hands the record to showExchangeInfo. That method maps its status and delivery type to fixed
 * labels and copies the other fields into their views. Without the extra, every field keeps its
 * layout text.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.PointExchangedBean;
import com.brarenor.utils.DateUtils;

public class MyPointExchangeInfoActivity extends BaseActivity {

    private TextView phoneView;
    private TextView addressView;
    private LinearLayout addressLayout;
    private TextView titleView;
    private TextView itemNameView;
    private TextView statusView;
    private TextView countView;
    private TextView goldView;
    private TextView timeView;
    private TextView getTypeView;
    private TextView receiverView;

    /**
     * A null bean leaves every view untouched.
     */
    private void showExchangeInfo(PointExchangedBean bean) {
        if (bean != null) {
            itemNameView.setText(bean.getWp_name());
            // Status 1 shows the processed label. Any other value shows the unprocessed label.
            if (bean.getStatus() == 1) {
                statusView.setText("已处理");
            } else {
                statusView.setText("未处理");
            }
            // Concatenating with an empty string turns the count and gold values into text,
            // whatever their type.
            countView.setText("" + bean.getNum());
            goldView.setText("" + bean.getGold());
            // addtime is shown with a year-month-day hour:minute pattern.
            timeView.setText(DateUtils.formatTimestamp("yyyy年MM月dd日 HH:mm", bean.getAddtime()));
            // Type 1 is courier delivery with freight paid on arrival and shows the address block.
            // Type 2 is self pick-up and hides it. Any other type leaves both the label and the
            // block as the layout set them.
            if (bean.getType() == 1) {
                getTypeView.setText("快递（运费到付）");
                addressLayout.setVisibility(View.VISIBLE);
            } else if (bean.getType() == 2) {
                getTypeView.setText("自提");
                addressLayout.setVisibility(View.GONE);
            }
            // Receiver, phone and address are filled for every type, even when the address block
            // is hidden.
            receiverView.setText(bean.getName());
            phoneView.setText(bean.getPhone());
            addressView.setText(bean.getAdress());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point_exchange_info;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        itemNameView = (TextView) findViewById(R.id.my_point_exchange_info_wpmc);
        statusView = (TextView) findViewById(R.id.my_point_exchange_info_status);
        countView = (TextView) findViewById(R.id.my_point_exchange_info_count);
        goldView = (TextView) findViewById(R.id.my_point_exchange_info_gold);
        timeView = (TextView) findViewById(R.id.my_point_exchange_info_time);
        getTypeView = (TextView) findViewById(R.id.my_point_exchange_info_gettype);
        receiverView = (TextView) findViewById(R.id.my_point_exchange_info_name);
        phoneView = (TextView) findViewById(R.id.my_point_exchange_info_phone);
        addressView = (TextView) findViewById(R.id.my_point_exchange_info_addr);
        addressLayout = (LinearLayout) findViewById(R.id.my_point_exchange_info_addr_layout);

        titleView.setText("兑换记录详情");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both checks guard the lookup: getExtras is null when the activity was started with no
        // extras.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")) {
            PointExchangedBean bean = (PointExchangedBean) getIntent().getExtras().getSerializable("bean");
            showExchangeInfo(bean);
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }
}

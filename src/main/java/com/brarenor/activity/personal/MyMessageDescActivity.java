/*
 * Shows one message passed in the intent as "bean", with its formatted time and text, and reports
 * to the server that it has been read. The update goes out from initData through requestManager
 * with the stored token and the message id. The UpdateMessageEvent reply is only logged, so the
 * screen never changes with the answer. Without the extra, nothing is shown and nothing is sent.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.MessageBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.UpdateMessageEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMessageDescActivity extends BaseActivity {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message_desc;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        timeView = (TextView) findViewById(R.id.my_message_desc_time);
        contentView = (TextView) findViewById(R.id.my_message_desc_content);

        titleView.setText("消息详情");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both checks are needed: getExtras returns null when the activity was started with no
        // extras at all.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")) {
            MessageBean messageBean = (MessageBean) getIntent().getExtras().getSerializable("bean");
            // addtime is formatted by DateUtils with a year-month-day hour:minute pattern after
            // the fixed time label.
            timeView.setText("消息时间：" + DateUtils.formatTimestamp("yyyy年MM月dd日 HH:mm", messageBean.getAddtime()));
            contentView.setText(messageBean.getMsg());

            Map<String, String> map = new HashMap<String, String>();
            map.put("token", AppPreferences.getInstance(this).getToken());
            map.put("id", messageBean.getId());
            // Sent every time this screen opens, whether or not the message had already been read.
            requestManager.request(RequestData.DataEnum.UpdateMessage, 0, map);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(UpdateMessageEvent event) {
        LogUtil.print("消息：" + event.getInfo());
    }
}

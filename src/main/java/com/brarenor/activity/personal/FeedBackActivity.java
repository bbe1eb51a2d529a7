/*
 * Feedback form: the user types a message, submit sends it to the server, and the reply comes back
 * as a FeedBackEvent. submitFeedback shows a progress dialog and hands a RequestEvent to
 * userManager; result or errorResult closes the dialog again. A text watcher keeps the counter
 * under the input box up to date while typing.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.FeedBackEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 内容
     */
    private EditText contentEdit;

    /**
     * 统计字数
     */
    private TextView countView;

    /**
     * Receives text that is already trimmed and sends it under the key msg through the FeedBack
     * data enum.
     */
    private void submitFeedback(String msg)
    {
        showProgressDialog("正在努力提交意见···");
        Map<String,String> map = new HashMap<>();
        map.put("msg",msg);
        RequestEvent event = new RequestEvent();
        event.setMethod(1);
        event.setDataEnum(RequestData.DataEnum.FeedBack);
        event.setMap(map);
        userManager.request(event);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                // The check uses the trimmed text, so input of only spaces is rejected with a
                // toast and nothing is sent.
                if(TextUtils.isEmpty(contentEdit.getText().toString().trim()))
                {
                    ToastUtils.show(this,"请输入反馈内容");
                    return;
                }
                submitFeedback(contentEdit.getText().toString().trim());
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Without this dismissal, the progress dialog from submitFeedback would stay up after a
        // failed request.
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        countView = (TextView) findViewById(R.id.feedback_content_size);
        titleText.setText(getResources().getString(R.string.feed_back));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every change. For example, 30 typed characters show 70/100(字数).
                if(s.toString().length() <= 1000)
                    countView.setText(100 - s.toString().length()+"/" + 100 + "(字数)");
                else
                    countView.setText("0/" + 100 + "(字数)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(FeedBackEvent event)
    {
        dismissProgressDialog();
        ToastUtils.show(this,event.getInfo());
        // The box is cleared only on status 1, so the text stays for another try when the server
        // rejects it. The server's message is shown either way.
        if(1 == event.getStatus())
        {
            contentEdit.setText("");
        }
    }
}

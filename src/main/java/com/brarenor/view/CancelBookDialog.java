/*
 * A themed dialog that collects a free-text cancellation note and a yes/no reset choice, then
 * hands them to a CancelBookCallback together with a reason string set beforehand. onCreate binds
 * the views and routes every click to onClick. The confirm button reports and closes the dialog
 * when the trimmed note is non-empty, while clicks on the other registered views just close it.
 * setReason and setCallback should be called before the user confirms, because onConfirm reads
 * both fields at that moment.
 */
package com.brarenor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.utils.ScreenUtils;

public class CancelBookDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * 确定和取消按钮
     */
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 内容布局
     */
    private View contentView;

    /**
     * 反馈内容
     */
    private EditText contentInput;
    /**
     * 是否重置名额
     */
    private RadioGroup resetGroup;

    /**
     * Passed through unchanged as the first onConfirm argument; it stays empty unless setReason is
     * called.
     */
    private String reason = "";
    private CancelBookCallback callback;

    public CancelBookDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
    }

    public void setCallback(CancelBookCallback callback) {
        this.callback = callback;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        // An empty or whitespace-only note makes a tap on confirm do nothing, so the dialog stays
        // open for more input.
        if (sureButton == v) {
            // 提交反馈
            if (!TextUtils.isEmpty(contentInput.getText().toString().trim())) {
                // The reset flag is sent as a string: "1" when the yes button is checked, and "0"
                // for the other button or when nothing is checked.
                if (resetGroup.getCheckedRadioButtonId() == R.id.qcss_cancel_book_reset_yes)
                    callback.onConfirm(reason, contentInput.getText().toString().trim(), "1");
                else
                    callback.onConfirm(reason, contentInput.getText().toString().trim(), "0");
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qcss_cancel_book);

        rootView = findViewById(R.id.ly_qcss_cancel_book);
        contentView = findViewById(R.id.ly_qcss_cancel_book_child);
        sureButton = (TextView) findViewById(R.id.btn_qcss_cancel_book_sure);
        cancelButton = (TextView) findViewById(R.id.btn_qcss_cancel_book_cancel);
        contentInput = (EditText) findViewById(R.id.qcss_cancel_book_content);
        resetGroup = (RadioGroup) findViewById(R.id.qcss_cancel_book_reset);

        rootView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        //重置界面element大小
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Content width is the screen width minus 100, used as pixels by LayoutParams; for
        // example, 1080 becomes 980, and the height wraps its content.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 100, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Receives the preset reason, the trimmed note and the reset flag "1" or "0".
     */
    public interface CancelBookCallback {
        void onConfirm(String reason, String content, String reset);
    }
}

/*
 * Progress dialog that shows a custom layout with a line of tip text. The layout is inflated in
 * the constructor, so setTip can change the text before or after the dialog is shown; onCreate
 * installs the layout.
 */
package com.brarenor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.R;

/**
 * <h3>显示进度框</h3>
 * <p>
 * <li>可以在界面上显示提示文字
 * <li>默认是云同步中
 */
public class LoadingDialog extends ProgressDialog {

    private Context context;
    private View contentView;
    private TextView tipView;

    /**
     * 加载弹框
     * @param context context
     */
    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        contentView = View.inflate(this.context, R.layout.customprogressdialog, null);
    }

    /**
     * 设置进度提示
     * @param tip String
     */
    public void setTip(String tip) {
        // A null or empty tip falls back to the default sync message.
        tip = TextUtils.isEmpty(tip) ? "云同步中···" : tip;
        tipView = (TextView) contentView.findViewById(R.id.tipTextView);
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

}

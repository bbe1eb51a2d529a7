/*
 * A drop-down menu of five text options that marks the current choice with a check icon and
 * reports taps to a Handler as numbered messages. The constructor inflates the layout, wires each
 * option to onClick, marks the personal option, and sets a fixed width and
 * dismiss-on-outside-touch behaviour. toggle shows the popup just under an anchor view, or hides
 * it if it is already showing. onClick moves the check mark for three of the options, posts a
 * message whose what code depends on the option, and then closes the popup.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarenor.R;

@SuppressLint("InflateParams")
public class ModelSelectPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView personalView;
    private TextView companyView;
    private TextView myCompanyView;
    private TextView allTrainView;
    private TextView myTrainView;
    /**
     * One shared drawable that is moved to the right-hand side of whichever option is selected.
     */
    private Drawable checkIcon;
    private Handler handler;

    // 构造函数
    public ModelSelectPopup(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;

        // 设置View
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_model_select, null);
        this.setContentView(view);

        personalView = (TextView) view.findViewById(R.id.model_select_personal);
        companyView = (TextView) view.findViewById(R.id.model_select_company);
        myCompanyView = (TextView) view.findViewById(R.id.model_select_my_company);
        allTrainView = (TextView) view.findViewById(R.id.model_select_all_train);
        myTrainView = (TextView) view.findViewById(R.id.model_select_my_train);

        personalView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        myCompanyView.setOnClickListener(this);
        allTrainView.setOnClickListener(this);
        myTrainView.setOnClickListener(this);

        checkIcon = ContextCompat.getDrawable(context, R.mipmap.a_pross2);
        // setCompoundDrawables draws the drawable within its own bounds, so the bounds are set
        // once here from its minimum size; without them the icon would have zero size.
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
        // The personal option starts out as the selected one.
        personalView.setCompoundDrawables(null, null, checkIcon, null);

        // 设置属性
        this.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, this.context.getResources().getDisplayMetrics()));
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The color value has zero alpha, so it draws nothing. On older platform versions a
        // PopupWindow needs a background for outside touches and back presses to dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        this.setAnimationStyle(R.style.pop_dialog_style);
        update();
    }

    private void updateSelection(int selectedId) {
        // The icon is cleared from all five options first, so exactly one option is marked when
        // selectedId matches a case, and none when it matches no case.
        personalView.setCompoundDrawables(null, null, null, null);
        companyView.setCompoundDrawables(null, null, null, null);
        myCompanyView.setCompoundDrawables(null, null, null, null);
        allTrainView.setCompoundDrawables(null, null, null, null);
        myTrainView.setCompoundDrawables(null, null, null, null);

        switch (selectedId) {
            case R.id.model_select_personal:
                personalView.setCompoundDrawables(null, null, checkIcon, null);
                break;
            case R.id.model_select_company:
                companyView.setCompoundDrawables(null, null, checkIcon, null);
                break;
            case R.id.model_select_my_company:
                myCompanyView.setCompoundDrawables(null, null, checkIcon, null);
                break;
            case R.id.model_select_all_train:
                allTrainView.setCompoundDrawables(null, null, checkIcon, null);
                break;
            case R.id.model_select_my_train:
                myTrainView.setCompoundDrawables(null, null, checkIcon, null);
                break;
        }
    }

    /**
     * 显示或关闭悬浮窗
     */
    public void toggle(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // The popup is shown at the anchor's left edge, just below it, in screen coordinates.
            // For example, an anchor at (40, 200) with height 96 puts the popup's top-left corner
            // at (40, 296).
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + parent.getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.model_select_personal:
                updateSelection(R.id.model_select_personal);
                // The handler is optional; without one, the selection still changes and the popup
                // still closes.
                if (null != handler)
                    handler.obtainMessage(5).sendToTarget();
                break;
            case R.id.model_select_company:
                updateSelection(R.id.model_select_company);
                if (null != handler)
                    handler.obtainMessage(6).sendToTarget();
                break;
            // This option and the my-train option post their message without calling
            // updateSelection, so the check mark stays on the previous choice.
            case R.id.model_select_my_company:
                if (null != handler)
                    handler.obtainMessage(9).sendToTarget();
                break;
            case R.id.model_select_all_train:
                updateSelection(R.id.model_select_all_train);
                if (null != handler)
                    handler.obtainMessage(11).sendToTarget();
                break;
            case R.id.model_select_my_train:
                if (null != handler)
                    handler.obtainMessage(12).sendToTarget();
                break;
        }
        // Every tap on an option closes the popup after any message has been posted.
        dismiss();
    }

}

/*
 * Lets the user pick at most one color and one size for an equipment item and reports both on
 * submit. setEquipment, setListener and setSelection only store values. onCreate runs on first
 * show and splits the equipment's comma-separated getYanse and getChicun strings into two groups
 * of check boxes, so equipment set after that has no effect. In each group a click keeps only one
 * box checked and records its tag, or an empty string when it is unchecked. Submit dismisses the
 * dialog and hands both recorded values to the listener.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.EquipmentBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SpecSelectDialog extends Dialog implements View.OnClickListener {

    private FlowLayout colorLayout, sizeLayout;
    private TextView cancelView, submitView;
    private Context context;

    private EquipmentBean equipment;
    private SpecSelectListener listener;

    private List<CheckBox> colorBoxes;
    private List<CheckBox> sizeBoxes;

    /**
     * Values reported on submit: null until set, a box's tag while one is checked, or an empty
     * string after unchecking.
     */
    private String selectedColor;
    private String selectedSize;

    /**
     * 属性选择
     * @param context context
     */
    public SpecSelectDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
    }

    /**
     * 设备信息
     * @param equipment EquipmentBean
     */
    public void setEquipment(EquipmentBean equipment) {
        this.equipment = equipment;
    }

    /**
     * 属性变化监听
     * @param listener SpecSelectListener
     */
    public void setListener(SpecSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择的项
     * @param color String
     * @param size String
     */
    public void setSelection(String color, String size) {
        // Only seeds the values reported on submit. onCreate checks no box from them, so they are
        // returned unchanged if the user taps nothing.
        this.selectedColor = color;
        this.selectedSize = size;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_color_size_cancel:
                dismiss();
                break;
            // Dismisses before calling the listener; cancel dismisses without reporting anything.
            case R.id.dialog_color_size_submit:
                dismiss();
                if (listener != null) {
                    listener.onSelected(selectedColor, selectedSize);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_size);

        colorLayout = (FlowLayout) findViewById(R.id.dialog_color_size_color);
        sizeLayout = (FlowLayout) findViewById(R.id.dialog_color_size_size);
        cancelView = (TextView) findViewById(R.id.dialog_color_size_cancel);
        submitView = (TextView) findViewById(R.id.dialog_color_size_submit);

        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        colorBoxes = new ArrayList<>();
        sizeBoxes = new ArrayList<>();

        // With no equipment, both groups stay empty and submit reports whatever setSelection
        // stored.
        if (equipment != null) {
            if (!TextUtils.isEmpty(equipment.getYanse())) {
                // String.split drops trailing empty parts, e.g. "red,blue," gives two boxes, while
                // "red,,blue" gives three, with an empty middle one.
                String[] colors = equipment.getYanse().split(",");
                for (String color : colors) {
                    CheckBox checkBox = new CheckBox(context);
                    // 色块内的文字上下间距
                    checkBox.setPadding(context.getResources().getDimensionPixelOffset(
                            R.dimen.drawablePadding_8),
                            context.getResources().getDimensionPixelOffset(
                                    R.dimen.drawablePadding_3),
                            context.getResources().getDimensionPixelOffset(
                                    R.dimen.drawablePadding_8),
                            context.getResources().getDimensionPixelOffset(
                                    R.dimen.drawablePadding_3));
                    // Each box is styled as a text chip. Its tag equals the option text, and a
                    // transparent button drawable hides the tick box, so only the selector
                    // background shows the checked state.
                    checkBox.setGravity(Gravity.CENTER);
                    // 设置色块内的文字
                    checkBox.setText(color);
                    // 设置Tag
                    checkBox.setTag(color);
                    checkBox.setTextColor(ContextCompat.getColor(context,R.color.betting_gold_text_color));
                    // 设置色块内的文字的大小
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                            .getResources().getDimensionPixelOffset(
                                    R.dimen.sp_12));
                    // 不显示checkbox前的勾选框
                    checkBox.setButtonDrawable(new ColorDrawable(0));
                    // 换背景图
                    checkBox.setBackgroundResource(R.drawable.bg_white_stroketitlebg_strokelightgrey_selector);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A check box toggles its own state before its click listener runs, so
                            // isChecked gives the new state. Every other box in the group is
                            // unchecked. For example, with "red" checked, tapping "blue" checks
                            // blue, unchecks red and records "blue"; tapping "blue" again unchecks
                            // it and records "".
                            for (CheckBox colorBox : colorBoxes) {
                                if (colorBox == v) {
                                    if (colorBox.isChecked()) {
                                        selectedColor = colorBox.getTag() + "";
                                    } else {
                                        selectedColor = "";
                                    }
                                } else {
                                    colorBox.setChecked(false);
                                }
                            }
                        }
                    });
                    colorBoxes.add(checkBox);
                    colorLayout.addView(checkBox);
                }
            }

            // Sizes use the same box setup as colors but record into selectedSize.
            if (!TextUtils.isEmpty(equipment.getChicun())) {
                String[] sizes = equipment.getChicun().split(",");
                for (String size : sizes) {
                    CheckBox checkBox = new CheckBox(context);
                    // 色块内的文字上下间距
                    checkBox.setPadding(context.getResources().getDimensionPixelOffset(
                            R.dimen.drawablePadding_8),
                            context.getResources().getDimensionPixelOffset(
                                    R.dimen.drawablePadding_3),
                            context.getResources().getDimensionPixelOffset(
                                    R.dimen.drawablePadding_8),
                            context.getResources().getDimensionPixelOffset(
                                    R.dimen.drawablePadding_3));
                    checkBox.setGravity(Gravity.CENTER);
                    // 设置色块内的文字
                    checkBox.setText(size);
                    // 设置Tag
                    checkBox.setTag(size);
                    checkBox.setTextColor(ContextCompat.getColor(context,R.color.betting_gold_text_color));
                    // 设置色块内的文字的大小
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                            .getResources().getDimensionPixelOffset(
                                    R.dimen.sp_12));
                    // 不显示checkbox前的勾选框
                    checkBox.setButtonDrawable(new ColorDrawable(0));
                    // 换背景图
                    checkBox.setBackgroundResource(R.drawable.bg_white_stroketitlebg_strokelightgrey_selector);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same single-choice rule as for colors, applied to sizeBoxes.
                            for (CheckBox sizeBox : sizeBoxes) {
                                if (sizeBox == v) {
                                    if (sizeBox.isChecked()) {
                                        selectedSize = sizeBox.getTag() + "";
                                    } else {
                                        selectedSize = "";
                                    }
                                } else {
                                    sizeBox.setChecked(false);
                                }
                            }
                        }
                    });
                    sizeBoxes.add(checkBox);
                    sizeLayout.addView(checkBox);
                }
            }
        }
    }

    /**
     * 属性变化监听
     */
    public interface SpecSelectListener {
        /**
         * Either value may be null or empty when nothing was chosen in that group.
         */
        void onSelected(String colorName, String sizeName);
    }

}

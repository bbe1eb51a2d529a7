/*
 * A dialog with two cyclic wheels, hours 00–23 and minutes 00–59, that reports the picked values
 * as two-digit strings to a TimeSelectListener when confirmed. setTime can be called before or
 * after the dialog is created. Before creation it only stores the values and sets initialized, so
 * onCreate keeps them instead of the current time; after creation it also rebuilds the wheel
 * adapters at once. onCreate fills the lists and builds both adapters positioned at the stored
 * hour and minute. It also attaches listeners that update selectedHour and selectedMinute and
 * enlarge the centred item's text as the wheels turn.
 */
package com.brarenor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.view.wheel.OnWheelChangedListener;
import com.brarenor.view.wheel.OnWheelScrollListener;
import com.brarenor.view.wheel.WheelView;
import com.brarenor.view.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * 确定和取消按钮
     */
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * 小时适配器
     */
    private TimeWheelAdapter hourAdapter;
    /**
     * 分钟适配器
     */
    private TimeWheelAdapter minuteAdapter;
    /**
     * 滚轮小时
     */
    private WheelView hourWheel;
    /**
     * 滚轮分钟
     */
    private WheelView minuteWheel;
    /**
     * 滚轮
     */
    private View pickerRoot;
    /**
     * 滚轮内容布局
     */
    private View pickerContent;
    /**
     * 小时列表
     */
    private ArrayList<String> hours = new ArrayList<String>();
    /**
     * 分钟列表
     */
    private ArrayList<String> minutes = new ArrayList<String>();
    /**
     * 小时
     */
    private int hour = 1;
    /**
     * 分钟
     */
    private int minute = 1;
    private TimeSelectListener listener;
    /**
     * Values handed to the listener. They start from setTime and then follow the wheels, holding
     * the wheel text such as "07".
     */
    private String selectedHour;
    private String selectedMinute;
    /**
     * Sizes passed to the adapters and used by updateTextSizes: the larger one for the item
     * matching the selection, the smaller one for all others.
     */
    private int selectedTextSize = 24;
    private int normalTextSize = 14;
    /**
     * Set by setTime so that onCreate does not replace a preset time with the current clock time.
     */
    private boolean initialized = false;

    public TimeSelectDialog(Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
    }

    /**
     * 适配器
     */
    private class TimeWheelAdapter extends TextWheelAdapter {
        ArrayList<String> items;

        /**
         * The item layout is given with text resource id 0, and the text view id is then set to
         * R.id.tempValue. The list is held by reference, so filling it later changes what the
         * adapter shows.
         */
        protected TimeWheelAdapter(Context context, ArrayList<String> list, int currentItem, int selectedTextSize, int textSize) {
            super(context, R.layout.dialog_time_item, 0, currentItem, selectedTextSize, textSize);
            this.items = list;
            setTextViewResourceId(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns a String, which the wheel listeners rely on when they cast the result.
            return items.get(index) + "";
        }
    }

    /**
     * Compares each view's text with the given value, such as "07", and gives matches the selected
     * size and all others the normal size. It works only on the views that getItemViews returns.
     */
    private void updateTextSizes(String curHour, TimeWheelAdapter adapter) {
        ArrayList<View> textViewList = adapter.getItemViews();
        int count = textViewList.size();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) textViewList.get(i);
            if (curHour.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    /**
     * 返回小时对应列表的位置
     *
     * @param h 小时数
     * @return 小时所在列表的位置
     */
    public int hourToIndex(int h) {
        // A linear search that stops at the matching index. Any h outside 0–22, such as 23, 30 or
        // -1, ends at 23, so 23 maps to the last row and out-of-range values land there too.
        int i = 0;
        // 从0 开始 到23
        while (i < 23) {
            if (h != i) {
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * 填充小时
     */
    public void fillHours() {
        hours.clear();
        // Two-digit labels, so index i holds hour i; for example, index 7 is "07". This text is
        // what the listener later receives.
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
    }

    /**
     * 设置时间
     */
    public void setTime(int h, int m, int temp3, int temp4) {
        // These are padded to two digits like the wheel text, so the listener receives e.g. "07"
        // whether or not a wheel has moved.
        selectedHour = (h < 10 ? "0" : "") + h;
        selectedMinute = (m < 10 ? "0" : "") + m;
        initialized = true;
        this.hour = h;
        this.minute = m;
        // The wheels are null before onCreate, so this branch runs only for calls made after the
        // dialog is created, and the adapters then use the already filled lists.
        if (hourWheel != null) {
            hourAdapter = new TimeWheelAdapter(context, hours, hourToIndex(this.hour), selectedTextSize, normalTextSize);
            hourWheel.setVisibleItems(5);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(hourToIndex(this.hour));
            hourWheel.setCyclic(true);
        }
        if (minuteWheel != null) {
            minuteAdapter = new TimeWheelAdapter(context, minutes, minuteToIndex(this.minute), selectedTextSize, normalTextSize);
            minuteWheel.setVisibleItems(5);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(minuteToIndex(this.minute));
            minuteWheel.setCyclic(true);
        }
    }

    /**
     * @param listener 确定后，返回当前Time
     */
    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 根据分钟 返回列表 位置
     *
     * @param m 分钟
     * @return 返回分钟所在列表的位置
     */
    public int minuteToIndex(int m) {
        int i = 0;
        // The same search as hourToIndex, ending at 59: 0–58 map to themselves and any other value
        // maps to 59.
        while (i < 59) {
            if (m != i) {
                i++;
            } else {
                break;

            }
        }
        return i;
    }

    /**
     * 填充分钟
     */
    public void fillMinutes() {
        minutes.clear();
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
    }

    public int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public void setCurrentTime() {
        // Used by onCreate when no time was preset; the hour and minute are read from separate
        // Calendar instances.
        setTime(getCurrentHour(), getCurrentMinute(), getCurrentHour(), getCurrentMinute());
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the time and then closes. Taps on pickerContent return early, so touches
        // inside the panel do not close the dialog; the background and the cancel button close it.
        if (v == sureButton) {
            if (listener != null)
                listener.onTimeSelected(selectedHour, selectedMinute, "", "");
        } else if (v == pickerContent) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_minute_select);

        hourWheel = (WheelView) findViewById(R.id.wv_birth_hour);
        minuteWheel = (WheelView) findViewById(R.id.wv_birth_min);
        pickerRoot = findViewById(R.id.ly_myinfo_changebirth);
        pickerContent = findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
        pickerRoot.setOnClickListener(this);
        pickerContent.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        //重置界面element大小
        int screenWidth = ScreenUtils.getScreenWidth(context);
        pickerContent.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 100, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A time preset through setTime is kept; otherwise the current clock time is used.
        if (!initialized) {
            setCurrentTime();
        }
        // The lists are filled here and the adapters rebuilt from them, so the wheels start at the
        // stored hour and minute; for example, 9:05 selects indexes 9 and 5.
        fillHours();
        hourAdapter = new TimeWheelAdapter(context, hours, hourToIndex(hour), selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourToIndex(hour));
        hourWheel.setCyclic(true);
        fillMinutes();
        minuteAdapter = new TimeWheelAdapter(context, minutes, minuteToIndex(minute), selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteToIndex(minute));
        minuteWheel.setCyclic(true);
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the text at the wheel's current position rather than using newValue, and
                // stores it as the hour to report.
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentText, hourAdapter);
                selectedHour = currentText;
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The guard avoids reading item text from an empty list. Once scrolling stops, the
                // sizes are applied again to the views now on screen.
                if (hourAdapter.getItemsCount() > 0) {
                    String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                    updateTextSizes(currentText, hourAdapter);
                }
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentText, minuteAdapter);
                // selectedMinute changes only when this wheel moves; otherwise it keeps the value
                // from setTime.
                selectedMinute = currentText;
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (minuteAdapter.getItemsCount() > 0) {
                    String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                    updateTextSizes(currentText, minuteAdapter);
                }
            }
        });
    }

    /**
     * Receives two-digit hour and minute strings; this dialog passes ampm and reminderType as
     * empty strings.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String hour, String minute, String ampm, String reminderType);
    }
}

/*
 * Lets the user pick a year, month and day on three linked wheels and reports the choice as
 * strings through OnDateSetListener. The selected fields hold the earliest date offered, and
 * currentYear holds the year on the year wheel. Months before selectedMonth and days before
 * selectedDay are left out only while the shown year (and month) match that bound. onCreate fills
 * the lists, binds the adapters and attaches the listeners. Changing the year rebuilds months and
 * days, and changing the month rebuilds days, each reset to the first entry.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    // 公共部分
    private View changeBirthView, childView;
    private TextView sureView, cancelView;
    private WheelView yearWheel, monthWheel, dayWheel;
    private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    /**
     * Year shown on the year wheel; starts at this year and follows wheel changes.
     */
    private int currentYear = getCurrentYear(); // 当前年
    /**
     * selectedYear, selectedMonth and selectedDay together form the earliest date offered;
     * populateMonths and populateDays compare against them.
     */
    private int selectedYear; // 选择年
    private int selectedMonth = 1; // 选择的月数
    private int selectedDay = 1; // 选择的天数
    /**
     * Upper limits read by populateMonths and populateDays. They are set as side effects of
     * setDate, indexOfYear, indexOfMonth and updateMaxDay, so those calls must come before
     * populating.
     */
    private int maxMonth, maxDay;

    /**
     * 年,月,日 wheel选择器对应的数值，，，
     */
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;

    /**
     * Sizes are in sp, because highlightSelected passes them to TextView.setTextSize(float).
     */
    private int selectedTextSize = 24; // 选中时的字体大写
    private int normalTextSize = 14; // 没选中时的字体大写
    private Context context;

    private OnDateSetListener listener;
    /**
     * Set by setDate, so onCreate does not overwrite a date given before the dialog is shown with
     * today's date.
     */
    private boolean initialized = false;

    /**
     * Last texts shown on each wheel, passed as they are to onDateSelected. monthText must hold a
     * number, because populateDays parses it.
     */
    private String yearText;
    private String monthText;
    private String dayText;

    /**
     * 日期选择
     * @param context Context
     */
    public DatePickerDialog(Context context) {
        super(context, R.style.myDialogTheme);
        years = new ArrayList<String>();
        months = new ArrayList<String>();
        days = new ArrayList<String>();
        this.context = context;
    }

    /**
     * 封装年集合
     */
    public void populateYears() {
        // Appends this year and the next, so each call adds two entries to the year wheel.
        years.add(getCurrentYear() + "");
        // 添加一年
        years.add((getCurrentYear() + 1) + "");
    }

    /**
     * 封装月份
     * @param maxMonth int
     */
    public void populateMonths(int maxMonth) {
        months.clear();
        // For the bound year the list runs from selectedMonth to 12 and maxMonth is ignored, e.g.
        // a selectedMonth of 3 gives 3..12. Any other year gives 1..maxMonth.
        if (selectedYear == currentYear) {  //当选择年为当前年份时，列表从当前月开始，
            for (int i = selectedMonth; i <= 12; i++) {
                months.add(i + "");
            }
        } else {
            for (int i = 1; i <= maxMonth; i++) {
                months.add(i + "");
            }
        }
    }

    /**
     * 计算该月的天数
     * @param year int
     * @param month int
     */
    public void updateMaxDay(int year, int month) {
        // A year divisible by 4 but not by 100 gets a 29-day February, and a year divisible by 100
        // gets 28. A month outside 1..12 leaves maxDay unchanged.
        boolean yearIsLeap = year % 4 == 0 && year % 100 != 0; // 闰年
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    maxDay = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    maxDay = 30;
                    break;
                case 2:
                    if (yearIsLeap) {
                        maxDay = 29;
                    } else {
                        maxDay = 28;
                    }
                    break;
            }
        }
    }

    /**
     * 设置日期
     * @param year int
     * @param month int
     * @param day day
     */
    public void setDate(int year, int month, int day) {
        // The texts reported on confirm start as the given date, so confirming without moving any
        // wheel returns that date.
        yearText = year + "";
        monthText = month + "";
        dayText = day + "";

        initialized = true;
        currentYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedYear = year;
        // Month ceiling: the real current year is limited to the current calendar month, and any
        // other year allows 12.
        if (year == getCurrentYear()) {
            maxMonth = getCurrentMonth();
        } else {
            maxMonth = 12;
        }
        updateMaxDay(selectedYear, selectedMonth);
        // The wheels exist only after onCreate. Before that, only the fields are stored and
        // onCreate builds the wheels from them. After onCreate, the adapters are rebound to the
        // existing lists, which are not refilled here.
        if (yearWheel != null) {
            yearAdapter = new DateWheelAdapter(context, years,
                    indexOfYear(currentYear), selectedTextSize, normalTextSize);
            yearWheel.setVisibleItems(5);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCurrentItem(indexOfYear(currentYear));
        }

        if (monthWheel != null) {
            monthAdapter = new DateWheelAdapter(context, months,
                    indexOfMonth(selectedMonth), selectedTextSize,
                    normalTextSize);
            monthWheel.setVisibleItems(5);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(indexOfMonth(selectedMonth));
            monthWheel.setCyclic(true); //是否可循环滑动,
        }

        if (dayWheel != null) {
            dayAdapter = new DateWheelAdapter(context, days,
                    0, selectedTextSize, normalTextSize);
            dayWheel.setVisibleItems(5);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(0);
            dayWheel.setCyclic(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_day_select_changebirth:
                break;
            // A tap inside the content returns before the dismiss below, so only the outer area,
            // cancel and confirm close the dialog.
            case R.id.dialog_day_select_child:
                // 点击内容区域不关闭弹框
                return;
            case R.id.dialog_day_select_cancel:
                dismiss();
                break;
            // Reports the last texts shown on the wheels, then falls through to the dismiss below.
            case R.id.dialog_day_select_sure:
                if (listener != null) {
                    listener.onDateSelected(yearText, monthText, dayText);
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * 监听选中日期
     * @param listener OnDateSetListener
     */
    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_day_select);

        yearWheel = (WheelView) findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) findViewById(R.id.wv_birth_day);

        changeBirthView = findViewById(R.id.dialog_day_select_changebirth);
        childView = findViewById(R.id.dialog_day_select_child);
        sureView = (TextView) findViewById(R.id.dialog_day_select_sure);
        cancelView = (TextView) findViewById(R.id.dialog_day_select_cancel);
        changeBirthView.setOnClickListener(this);
        childView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // 设置子布局的大小
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The content width is the screen width minus 100 pixels.
        childView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 100, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Without an earlier setDate, resetToToday sets today's year with a lower bound of month
        // 1, day 1.
        if (!initialized) {
            resetToToday();

        }
        populateYears();

        // indexOfYear here also sets maxMonth before populateMonths reads it; indexOfMonth below
        // likewise sets maxDay before populateDays.
        yearAdapter = new DateWheelAdapter(context, years,
                indexOfYear(currentYear), selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5); // 设置显示的数量
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(indexOfYear(currentYear));

        populateMonths(maxMonth);
        monthAdapter = new DateWheelAdapter(context, months,
                indexOfMonth(selectedMonth), selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(indexOfMonth(selectedMonth));
        monthWheel.setCyclic(true); //是否可循环滑动

        populateDays(maxDay);
        // The day wheel always starts on the first listed day.
        dayAdapter = new DateWheelAdapter(context, days, 0, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
        dayWheel.setCyclic(true);


        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Reads the text at the wheel's current item, not at newValue.
                String currentText = yearAdapter.getItemText(wheel.getCurrentItem()).toString();
                yearText = currentText;

                highlightSelected(currentText, yearAdapter);
                // indexOfYear is called below only for its side effect: it sets maxMonth to 12 for
                // any year other than the real current one, and to the current month otherwise.
                currentYear = Integer.parseInt(currentText);
                // 更新可选的最大月份
                indexOfYear(currentYear);
                populateMonths(maxMonth);
                monthAdapter = new DateWheelAdapter(context, months, 0, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(5);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(0);
                // With the month reset to the first entry, indexOfMonth recomputes maxDay for
                // currentYear and that month before the days are rebuilt. For example, a first
                // month of 2 gives 28 or 29 days by the leap test.
                monthText = months.get(0);
                indexOfMonth(Integer.parseInt(monthText));

                populateDays(maxDay);
                dayAdapter = new DateWheelAdapter(context, days, 0, selectedTextSize, normalTextSize);
                dayWheel.setVisibleItems(5);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0);
                // Guards the empty case, e.g. a bound day above maxDay leaves no days, and dayText
                // keeps its previous value.
                if (!days.isEmpty()) {
                    dayText = days.get(0);
                }

            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Applies the selected text size again once scrolling ends.
                String currentText = yearAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightSelected(currentText, yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = monthAdapter.getItemText(wheel.getCurrentItem()).toString();
                monthText = currentText;
                highlightSelected(currentText, monthAdapter);

                // 更新该月的天数
                indexOfMonth(Integer.parseInt(currentText));

                // maxDay was just recomputed by the indexOfMonth call above, for the shown year
                // and this month.
                populateDays(maxDay);
                dayAdapter = new DateWheelAdapter(context, days, 0, selectedTextSize, normalTextSize);
                dayWheel.setVisibleItems(5);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0);
                if (!days.isEmpty()) {
                    dayText = days.get(0);
                }
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = monthAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightSelected(currentText, monthAdapter);
            }

        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = dayAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightSelected(currentText, dayAdapter);
                dayText = currentText;
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                // Skips highlighting when the day list is empty, since there would be no item text
                // to read.
                int dayNums = dayAdapter.getItemsCount();
                if (dayNums > 0) {
                    String currentText = dayAdapter.getItemText(wheel.getCurrentItem()).toString();
                    highlightSelected(currentText, dayAdapter);
                }
            }

        });
    }

    /**
     * 设置选中状态的文字的大小
     * @param currentText String
     * @param wheelTextAdapter DateWheelAdapter
     */
    public void highlightSelected(String currentText, DateWheelAdapter wheelTextAdapter) {
        // Treats each of the adapter's item views as a TextView and compares by text. Every view
        // whose text equals currentText gets the selected size, and all others get the normal
        // size.
        ArrayList<View> datasts = wheelTextAdapter.getItemViews();
        int size = datasts.size();

        for (int i = 0; i < size; i++) {
            TextView textWheelAdapter = (TextView) datasts.get(i);
            String currentTextStr = textWheelAdapter.getText().toString();
            if (currentText.equals(currentTextStr)) {
                textWheelAdapter.setTextSize(selectedTextSize);
            } else {
                textWheelAdapter.setTextSize(normalTextSize);
            }
        }
    }

    public void populateDays(int maxDay) {
        days.clear();
        // Days start at selectedDay only when both the shown year and the shown month match the
        // lower bound. For example, a bound day of 15 with maxDay 30 gives 15..30; otherwise the
        // list is 1..maxDay. monthText must parse as an integer.
        if (selectedYear == currentYear && selectedMonth == Integer.parseInt(monthText)) {
            for (int i = selectedDay; i <= maxDay; i++) {
                days.add(i + "");
            }
        } else {
            for (int i = 1; i <= maxDay; i++) {
                days.add(i + "");
            }
        }
    }

    /**
     * 一级，自及下而上逆推，，找到当前的位置
     * @param year int
     * @return int
     */
    public int indexOfYear(int year) {
        // Besides returning the list index, sets maxMonth as a side effect; a year not in the list
        // returns 0.
        if (year != getCurrentYear()) {
            maxMonth = 12;
        } else {
            maxMonth = getCurrentMonth();
        }
        for (int i = 0; i < years.size(); i++) {
            if (year == Integer.parseInt(years.get(i).toString())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 二级，
     * @param month int
     * @return int
     */
    public int indexOfMonth(int month) {
        // Besides returning the index, recomputes maxDay for currentYear and this month; a month
        // not in the list returns 0.
        updateMaxDay(currentYear, month);
        for (int i = 0; i < months.size(); i++) {
            if (month == Integer.parseInt(months.get(i).toString())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置为当前日期
     */
    public void resetToToday() {
        // setDate stores today's date and sets initialized. The lines after it widen the lower
        // bound to month 1, day 1 of this year, so earlier months and days stay selectable.
        setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
        selectedDay = 1;
        selectedMonth = 1;
        monthText = selectedMonth + "";
        dayText = selectedDay + "";
    }

    /**
     * 当前月
     * @return int
     */
    public int getCurrentMonth() {
        // Calendar.MONTH counts from zero, so 1 is added to get 1..12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 日
     * @return int
     */
    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    /**
     * 当前年
     * @return int
     */
    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public interface OnDateSetListener {
        /**
         * @param year  年
         * @param month 月
         * @param day   日
         */
        void onDateSelected(String year, String month, String day);
    }

    /**
     * 适配器
     */
    private class DateWheelAdapter extends TextWheelAdapter {
        /**
         * Holds the caller's list itself, so clearing and refilling that list changes what this
         * adapter reports.
         */
        ArrayList<String> items;


        /**
         * @param context   上下文
         * @param items     选择量
         * @param current   默认选择的东西
         * @param itemSel   被选择时的字体大小
         * @param itemNorml 未被选择时的字体大小
         */
        protected DateWheelAdapter(Context context, ArrayList<String> items,
                                   int current, int itemSel, int itemNorml) {
            // Uses the row layout dialog_time_item with tempValue as its text view; current,
            // itemSel and itemNorml are passed on to the base class.
            super(context, R.layout.dialog_time_item, 0, current, itemSel,
                    itemNorml);
            this.items = items;
            setTextViewResourceId(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            View view = super.getItemView(index, cachedView, parent);
            return view;

        }

        @Override
        protected CharSequence getItemText(int index) {
            return this.items.get(index) + "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

    }
}

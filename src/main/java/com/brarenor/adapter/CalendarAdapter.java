/*
 * Builds a month grid for a GridView of 42 cells: 6 weeks of 7 days, starting on Sunday. The
 * constructor resolves which month to show from a base year and month plus offsets, then fills
 * dayNumbers once with trailing days of the previous month, the days of this month and leading
 * days of the next month. getView only colours the cells: days outside the month are grey, the
 * selected day is highlighted, and today gets a lighter mark. The position getters add 7 for the
 * row of weekday names that callers place in front of the grid.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历月视图：6 行 × 7 列（周日在前），本月日期前后用上月末、下月初的日期补齐（灰色）。
 * 今天与传入的日期加底色显示。
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * 6 rows × 7 columns, enough for any month, since a month spans at most 6 weeks.
     */
    private static final int CELLS = 42;
    /**
     * 起止位置按“格子前还有一行 7 个星期名”计数，CalendarFragment 只接受
     * getStartPosition() - 7 ~ getEndPosition() - 7 之间（即本月日期）的点击
     */
    private static final int WEEK_ROW = 7;

    private final Context context;
    private final Resources resources;
    private final LayoutInflater inflater;

    /**
     * Year and 1-based month actually shown, after the offsets are applied.
     */
    private final int showYear;
    private final int showMonth;
    /** 本月 1 号在格子中的下标（0 为周日） */
    private final int firstDayOfWeek;
    private final int daysInMonth;
    /**
     * Label of each cell, filled once in the constructor and read by getView, getItem and
     * getDateByClickItem.
     */
    private final String[] dayNumbers = new String[CELLS];

    /** 今天、传入日期在本月中的日子，不在本月时为 -1 */
    private final int todayInMonth;
    private final int selectedInMonth;

    /**
     * @param date        选中的日期（加底色显示）
     * @param monthOffset 相对 year/month 前后移动的月数
     * @param yearOffset  相对 year 前后移动的年数
     * @param year        基准年
     * @param month       基准月（1-12）
     * @param day         基准日
     */
    public CalendarAdapter(Context context, Resources resources, Date date, int monthOffset, int yearOffset,
                           int year, int month, int day) {
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);

        // The date is set to day 1 before adding months, so the shift never spills over from a
        // long month into a short one. clear() drops the time fields. For example, base month 11
        // with monthOffset 3 becomes month 2 of the next year.
        Calendar show = Calendar.getInstance();
        show.clear();
        show.set(year + yearOffset, month - 1, 1);
        show.add(Calendar.MONTH, monthOffset);
        showYear = show.get(Calendar.YEAR);
        showMonth = show.get(Calendar.MONTH) + 1;

        CalendarUtils calendarUtils = new CalendarUtils();
        firstDayOfWeek = calendarUtils.getFirstDayOfWeek(showYear, showMonth);
        daysInMonth = calendarUtils.getDaysInMonth(calendarUtils.isLeapYear(showYear), showMonth);
        // Working on a clone keeps show unchanged. Subtracting one month also wraps the year, so
        // month 1 gives month 12 of the year before.
        Calendar previous = (Calendar) show.clone();
        previous.add(Calendar.MONTH, -1);
        int previousYear = previous.get(Calendar.YEAR);
        int previousMonth = previous.get(Calendar.MONTH) + 1;
        int daysInPreviousMonth = calendarUtils.getDaysInMonth(calendarUtils.isLeapYear(previousYear), previousMonth);

        // Example: firstDayOfWeek 3, a 30-day month and a 31-day previous month. Cells 0 to 2 get
        // 29 to 31, cells 3 to 32 get 1 to 30, and cells 33 to 41 get 1 to 9.
        for (int i = 0; i < CELLS; i++) {
            if (i < firstDayOfWeek) {
                dayNumbers[i] = String.valueOf(daysInPreviousMonth - firstDayOfWeek + 1 + i);
            } else if (i < firstDayOfWeek + daysInMonth) {
                dayNumbers[i] = String.valueOf(i - firstDayOfWeek + 1);
            } else {
                dayNumbers[i] = String.valueOf(i - firstDayOfWeek - daysInMonth + 1);
            }
        }

        // Today is read once at construction, so an adapter kept past midnight still marks the old
        // day.
        todayInMonth = dayInShownMonth(Calendar.getInstance());
        // Without a date, the base year, month and day mark the selection, not the shifted month.
        // clear() keeps the time of day out of the value.
        Calendar selected = Calendar.getInstance();
        if (date != null) {
            selected.setTime(date);
        } else {
            selected.clear();
            selected.set(year, month - 1, day);
        }
        selectedInMonth = dayInShownMonth(selected);
    }

    /**
     * Returns the day of month when the calendar falls in the shown month, otherwise -1, which
     * never equals a valid day.
     */
    private int dayInShownMonth(Calendar calendar) {
        if (calendar.get(Calendar.YEAR) == showYear && calendar.get(Calendar.MONTH) + 1 == showMonth) {
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
        return -1;
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the label and colours change per cell. The checks run in order, so a day that is both
     * selected and today takes the selected style.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_item, parent, false);
        }
        TextView dayView = (TextView) convertView.findViewById(R.id.calendar_item_day);
        dayView.setText(dayNumbers[position]);
        boolean inMonth = position >= firstDayOfWeek && position < firstDayOfWeek + daysInMonth;
        // Day of month for cells inside this month; it is only used after inMonth has been
        // checked.
        int day = position - firstDayOfWeek + 1;
        if (!inMonth) {
            dayView.setTextColor(color(R.color.grey));
            dayView.setBackgroundColor(color(R.color.all_alpha_color));
        } else if (day == selectedInMonth) {
            dayView.setTextColor(color(R.color.white));
            dayView.setBackgroundColor(color(R.color.titlebg));
        } else if (day == todayInMonth) {
            dayView.setTextColor(color(R.color.titlebg));
            dayView.setBackgroundColor(color(R.color.main_bg));
        } else {
            dayView.setTextColor(color(R.color.context_text_color));
            dayView.setBackgroundColor(color(R.color.all_alpha_color));
        }
        return convertView;
    }

    /**
     * Resolves the colour against the context's theme.
     */
    private int color(int resId) {
        return ResourcesCompat.getColor(resources, resId, context.getTheme());
    }

    /** 本月 1 号的位置（含星期名一行的 7 格） */
    public int getStartPosition() {
        // For example, firstDayOfWeek 3 gives position 10.
        return firstDayOfWeek + WEEK_ROW;
    }

    /** 本月最后一天的位置（含星期名一行的 7 格） */
    public int getEndPosition() {
        // With firstDayOfWeek 3 and 30 days, this gives 3 + 30 + 7 − 1 = 39.
        return firstDayOfWeek + daysInMonth + WEEK_ROW - 1;
    }

    /** 显示的年份 */
    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /** 显示的月份（1-12） */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /** 点击格子上的日子（数字） */
    public String getDateByClickItem(int position) {
        // Indexes dayNumbers directly, so it expects a grid index from 0 to 41 without the 7
        // weekday cells, and it also returns the grey numbers of the neighbouring months.
        return dayNumbers[position];
    }
}

/*
 * Shows a dialog with five wheels for year, month, day, hour and minute, and hands the chosen
 * values to a listener as strings when the confirm button is tapped. The fill methods build each
 * wheel's item list, a DateWheelAdapter wraps each list, and the index methods map a value to its
 * position in that list. yearIndex and monthIndex also write maxMonth and maxDay, which the next
 * fillMonths or fillDays call reads, so the calls must run in year, month, day order. setDate may
 * be called before the dialog is created; if it is not, onCreate falls back to resetToNow.
 * Changing the year rebuilds the month and day wheels, and changing the month rebuilds the day
 * wheel.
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

public class DateTimePickerDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Text sizes passed to every adapter and used by highlightItem: the matching item gets
	 * selectedTextSize and every other item gets normalTextSize.
	 */
	private int selectedTextSize = 24;
	private int normalTextSize  = 14;
	
	private Context context;
	
	//年月日时分
	private ArrayList<String> yearItems = new ArrayList<String>();
	private ArrayList<String> monthItems = new ArrayList<String>();
	private ArrayList<String> dayItems = new ArrayList<String>();
	private ArrayList<String> hourItems = new ArrayList<String>();
	private ArrayList<String> minuteItems = new ArrayList<String>();
	
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	
	private DateWheelAdapter yearAdapter;
	private DateWheelAdapter monthAdapter;
	private DateWheelAdapter dayAdapter;
	private DateWheelAdapter hourAdapter;
	private DateWheelAdapter minuteAdapter;
	
	/**
	 * The starting point set by setDate. While the wheels still show initYear, and for days also
	 * the starting month, fillMonths and fillDays use selectedMonth and selectedDay as the first
	 * entry of their lists.
	 */
	private int selectedYear = getCurrentYear();
	private int selectedMonth = 1;
	private int selectedDay = 1;
	private int selectedHour = 1;
	private int selectedMinute = 1;
	//最大月份
	private int  maxMonth;
	//最大天数
	private int maxDay;
	
	/**
	 * The values handed to the listener on confirm. The wheel change listeners keep them in step,
	 * and fillMonths also writes monthText, which fillDays then parses.
	 */
	private String yearText;
	private String monthText;
	private String dayText;
	private String hourText;
	private String minuteText;
	
	private View changeBirthLayout;
	private View childLayout;
	private TextView confirmButton;
	private TextView cancelButton;
	
	//初始年份
	private int initYear;
	
	/**
	 * Set only by setDate; onCreate calls resetToNow when it is still false.
	 */
	private boolean dateSet = false;
	
	private OnDateTimeSelectedListener listener;
	
	public DateTimePickerDialog(Context context) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		
	}
	
	/**
	 * Appends the current year and the next one; unlike the other fill methods, it does not clear
	 * the list first.
	 */
	public void fillYears() {
		yearItems.add(getCurrentYear() + "");
		yearItems.add((getCurrentYear()+1)+"");
	}
	
	/**
	 * For example, with initYear and selectedYear both 2024 and selectedMonth 6, the list is 6 to
	 * 12 and monthText is "6". In any other year it is 1 to month and monthText is "1". The month
	 * argument is read only in that second case.
	 */
	public void fillMonths(int month) {
		
		monthItems.clear();
		
		//如果所在年份为最早年份
		if(initYear==selectedYear){
			//只显示开始月份到12月
			for(int i=selectedMonth;i<=12;i++){
				monthItems.add(i+"");
			}
			monthText = selectedMonth+"";
		}else{
			//初始化显示到当前月份
			for(int i = 1; i <= month; i++) {
				monthItems.add(i + "");
			}
			monthText = 1+"";
		}
		
	}
	/**
	 * Writes its result into maxDay instead of returning it. The value depends only on month and
	 * the leap test, so 2024 with month 2 gives 29 and 2023 gives 28. A month outside 1 to 12
	 * leaves maxDay unchanged.
	 */
	public void computeMaxDay(int year,int month){
		//当前年份是否是闰年
		boolean isLeap = year%4==0 && year%100!=0;
		for(int i=1;i<=12;i++){
			switch(month){
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				maxDay = 31;
				break;
			case 2: // 闰年二月29天,平年二月28天  
				if (isLeap)  
					maxDay = 29;  
		        else  
		        	maxDay = 28;  
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				maxDay = 30;
				break;
			}
		}
	}
	
	/**
	 * Stores the values as both the current texts and the starting point, and makes year the
	 * initial year that limits the month and day lists. It does not refill the lists; it only
	 * rebuilds adapters over whatever the lists hold now.
	 */
	public void setDate(int year, int month, int day,int hour,int minute) {
		
		yearText = year + "";
		monthText = month + "";
		dayText = day + "";
		hourText = hour+"";
		minuteText = minute+"";
		
		dateSet = true;
		
		this.selectedYear = year;
		this.selectedMonth = month;
		this.selectedDay = day;
		this.selectedHour = hour;
		this.selectedMinute = minute;
		//赋值初始年份
		this.initYear = year;
		
		//如果是当前年份,设置最大月份
		if(year==getCurrentYear()){
			maxMonth = getCurrentMonth();
		}else{
			maxMonth = 12;
		}
		//计算最大天数
		computeMaxDay(year,month);
		
		// The wheels are null until onCreate runs, so a call made before the dialog is shown only
		// sets fields, and onCreate builds the wheels from them.
		if(yearWheel != null) {
			yearAdapter = new DateWheelAdapter(context, yearItems, yearIndex(selectedYear), selectedTextSize, normalTextSize);
			yearWheel.setVisibleItems(5);
			yearWheel.setViewAdapter(yearAdapter);
			yearWheel.setCurrentItem(yearIndex(selectedYear)); // 初始化时显示的数据
		}
		
		if(monthWheel != null) {
			// monthIndex here also recomputes maxDay for selectedMonth as a side effect.
			monthAdapter = new DateWheelAdapter(context, monthItems, monthIndex(selectedMonth), selectedTextSize, normalTextSize);
			monthWheel.setVisibleItems(5);
			monthWheel.setViewAdapter(monthAdapter);
			monthWheel.setCurrentItem(monthIndex(selectedMonth));
			monthWheel.setCyclic(true);
		}
		
		if(dayWheel != null) {
			dayAdapter = new DateWheelAdapter(context, dayItems, dayIndex(selectedDay), selectedTextSize, normalTextSize);
			dayWheel.setVisibleItems(5);
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.setCurrentItem(dayIndex(selectedDay));
			dayWheel.setCyclic(true);
		}
		
		if(hourWheel != null) {
			hourAdapter = new DateWheelAdapter(context, hourItems, hourIndex(selectedHour), selectedTextSize, normalTextSize);
			hourWheel.setVisibleItems(5);
			hourWheel.setViewAdapter(hourAdapter);
			hourWheel.setCurrentItem(hourIndex(selectedHour));
			hourWheel.setCyclic(true);
		}
		
		if(minuteWheel != null) {
			minuteAdapter = new DateWheelAdapter(context, minuteItems, minuteIndex(selectedMinute), selectedTextSize, normalTextSize);
			minuteWheel.setVisibleItems(5);
			minuteWheel.setViewAdapter(minuteAdapter);
			minuteWheel.setCurrentItem(minuteIndex(selectedMinute));
			minuteWheel.setCyclic(true);
		}
		
	}
	
	public void setOnDateSelectListener(OnDateTimeSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Text adapter that keeps a reference to the dialog's list, so it sees later changes made by
	 * the fill methods. Callers pass the index of the starting item as the third argument, and it
	 * goes to the superclass together with the two text sizes.
	 */
	private class DateWheelAdapter extends TextWheelAdapter {
		
		ArrayList<String> items;
		
		protected DateWheelAdapter(Context context, ArrayList<String> list, int layoutId, 
				int currendTextSize, int normalTextSize) {
			
			super(context, R.layout.dialog_time_item, 0, layoutId, currendTextSize, normalTextSize);
			items = list;
			// Points the adapter at the text view inside the item layout.
			this.setTextViewResourceId(R.id.tempValue);
		}
		
		@Override
		public int getItemsCount() {
			return items.size();
		}
		
		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {
			return super.getItemView(index, convertView, parent);
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}
		
	}
	
	/**
	 * Matches on displayed text against the item views the adapter has created. Every item view is
	 * cast to TextView, so the item layout's views must be TextViews.
	 */
	public void highlightItem(String str, DateWheelAdapter adapter) {
		
		ArrayList<View> views = adapter.getItemViews();
		int size = views.size();
		for(int i = 0; i < size; i++) {
			TextView view = (TextView) views.get(i);
			if(str.equals(view.getText().toString())) {
				view.setTextSize(selectedTextSize);
			} else {
				view.setTextSize(normalTextSize);
			}
		}
		
	}
	
	/**
	 * Zero-padded "00" to "23", so an hour's position in the list equals the hour itself.
	 */
	public void fillHours(){
		hourItems.clear();
		for(int i=0;i<=23;i++){
			if(i<10){
				hourItems.add("0"+i);
			}else{
				hourItems.add(i+"");
			}
		}
	}
	
	/**
	 * For example, in the starting year and month with selectedDay 15 and day 30, the list is 15
	 * to 30; otherwise it is 1 to day. If selectedDay is greater than day, the list is empty,
	 * which is why the change listeners check for emptiness. monthText must parse as an integer
	 * here.
	 */
	public void fillDays(int day) {
		
		dayItems.clear();
		
		//如果所在年份为最早年份,并且是开始年份的月份
		if(initYear==selectedYear&&selectedMonth==Integer.parseInt(monthText)){
			//开始日期到最大天数
			for(int i=selectedDay;i<=day;i++){
				dayItems.add(i+"");
			}
		}else{
			for(int i = 1; i <= day; i++) {
				dayItems.add(i + "");
			}	
		}
	}
	
	
	/**
	 * Also sets maxMonth as a side effect: the current month for the current year and 12 for any
	 * other year. fillMonths relies on this value. Returns 0 when the year is not listed.
	 */
	public int yearIndex(int year) {
		int i = 0;
		//如果是当前年份,设置最大月份
		if(year!=getCurrentYear()){
			maxMonth = 12;
		}else{
			maxMonth = getCurrentMonth();
		}
		for(i = 0; i < yearItems.size(); i++) {
			if(year == Integer.parseInt(yearItems.get(i))) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Zero-padded "00" to "59", so a minute's position equals its value.
	 */
	public void fillMinutes(){
		minuteItems.clear();
		for(int i=0;i<=59;i++){
			if(i<10){
				minuteItems.add("0"+i);
			}else{
				minuteItems.add(i+"");
			}
		}
	}
	
	/**
	 * Each getCurrent method reads a new device Calendar on every call.
	 */
	public int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Calls computeMaxDay first, so fillDays after it sees the day count for this month. For
	 * example, with a list of 6 to 12, month 8 gives 2. A month that is not listed gives 0.
	 */
	public int monthIndex(int month) {
		int i = 0;
		computeMaxDay(selectedYear, month);
		for(i = 0; i < monthItems.size(); i++) {
			if(month == Integer.parseInt(monthItems.get(i))) {
				return i;
			}
		}
		return 0;
	}
	
	public int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the plus one.
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	/**
	 * Linear search by value. For example, with a list of 15 to 30, day 20 gives 5. A day that is
	 * not listed gives 0.
	 */
	public int dayIndex(int day) {
		int i = 0;
		for(i = 0; i < dayItems.size(); i++) {
			if(day == Integer.parseInt(dayItems.get(i))) {
				return i;
			}
		}
		return 0;
	}
	
	public int getCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DATE);
	}
	
	/**
	 * Because the list starts at "00", the position equals the hour. For example, 7 gives 7. Any
	 * value not matched below 23 ends the loop at 23.
	 */
	public int hourIndex(int hour){
		int i = 0;
		while(i<23){
			if (hour == i) {
				break;
			}
			i++;
		}
		return i;
	}
	
	public int getCurrentHour(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Same scheme as hourIndex, but the loop ends at 59.
	 */
	public int minuteIndex(int minute){
		int i= 0;
		while(i<59){
			if(minute==i){
				return i;
			}
			i++;
		}
		return i;
	}
	
	public int getCurrentMinute(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * setDate makes the current year the initial year. Resetting month and day to 1 afterwards
	 * makes fillMonths list 1 to 12 and fillDays start at day 1. dayText is reset to match, and
	 * fillMonths sets monthText. For example, in June the month wheel lists 1 to 12, not 6 to 12.
	 */
	public void resetToNow(){
		setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute());
		//将选中的月、日重置为1
		selectedDay = 1;
		selectedMonth = 1;
		dayText = selectedDay + "";
	}
	
	/**
	 * The confirm button reports the current texts and then closes the dialog. A tap on the inner
	 * panel is ignored, so touches inside it do not close the dialog. Any other registered view,
	 * such as cancel or the outer layout, just dismisses it.
	 */
	@Override
	public void onClick(View v) {
		
		if(v == confirmButton) {
			
			if(listener != null) {
				//返回时间
				listener.onDateSelected(yearText, monthText, dayText, hourText, minuteText);
			}
			dismiss();
			return;
		}
		if(v == confirmButton) {
			dismiss();
		}else{
			if(v==childLayout){
				return;
			}	
			dismiss();
		}
		
	}
	
	public interface OnDateTimeSelectedListener {
		public void onDateSelected(String year, String month, String day, String hour, String minute);
	}
	
	/**
	 * The order of steps matters: yearIndex sets maxMonth before fillMonths, and monthIndex sets
	 * maxDay before fillDays. After resetToNow, selectedMonth is 1, so maxDay becomes 31 and the
	 * day list is 1 to 31.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		setContentView(R.layout.dialog_select_date_to_min);
		yearWheel = (WheelView) findViewById(R.id.wv_birth_year);
		monthWheel = (WheelView) findViewById(R.id.wv_birth_month);
		dayWheel = (WheelView) findViewById(R.id.wv_birth_day);
		hourWheel = (WheelView) findViewById(R.id.wv_birth_hour);
		minuteWheel = (WheelView) findViewById(R.id.wv_birth_min);
		
		changeBirthLayout = findViewById(R.id.ly_myinfo_changebirth);
		changeBirthLayout.setOnClickListener(this);
		childLayout = findViewById(R.id.ly_myinfo_changebirth_child);
		childLayout.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.btn_myinfo_sure);
		confirmButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
		cancelButton.setOnClickListener(this);
		int width = ScreenUtils.getScreenWidth(context);
		// The inner panel is 100 pixels narrower than the screen.
		childLayout.setLayoutParams(new LinearLayout.LayoutParams(width-100, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		if(dateSet == false) {
			resetToNow();
		}
		
		fillYears();
		yearAdapter = new DateWheelAdapter(context, yearItems, yearIndex(selectedYear), selectedTextSize, normalTextSize);
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex(selectedYear));
		
		fillMonths(maxMonth);
		monthAdapter = new DateWheelAdapter(context, monthItems, monthIndex(selectedMonth), selectedTextSize, normalTextSize);
		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex(selectedMonth));
		monthWheel.setCyclic(true);
		
		fillDays(maxDay);
		dayAdapter = new DateWheelAdapter(context, dayItems, dayIndex(selectedDay), selectedTextSize, normalTextSize);
		dayWheel.setVisibleItems(5);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex(selectedDay));
		dayWheel.setCyclic(true);
		
		fillHours();
		hourAdapter = new DateWheelAdapter(context, hourItems, hourIndex(selectedHour), selectedTextSize, normalTextSize);
		hourWheel.setVisibleItems(5);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hourIndex(selectedHour));
		hourWheel.setCyclic(true);
		
		fillMinutes();
		minuteAdapter = new DateWheelAdapter(context, minuteItems, minuteIndex(selectedMinute), selectedTextSize, normalTextSize);
		minuteWheel.setVisibleItems(5);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minuteIndex(selectedMinute));
		minuteWheel.setCyclic(true);
		
		// Switching years refreshes maxMonth through yearIndex, refills the months, and moves both
		// the month and day wheels back to their first entry. For example, moving from the initial
		// year to the next one gives months 1 to 12.
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 年份滚动事件
				String str = (String) yearAdapter.getItemText(wheel.getCurrentItem());
				yearText = str;
				highlightItem(str, yearAdapter);
				selectedYear = Integer.parseInt(str);
				// Called only for its side effect on maxMonth, which the next line uses.
				yearIndex(selectedYear);
				
				fillMonths(maxMonth);
				
				monthAdapter = new DateWheelAdapter(context, monthItems, 0, selectedTextSize, normalTextSize);
				monthWheel.setVisibleItems(5);
				monthWheel.setViewAdapter(monthAdapter);
				monthWheel.setCurrentItem(0);
				// Recomputes maxDay for the new year and the first listed month.
				monthIndex(Integer.parseInt(monthText));
				
				fillDays(maxDay);
				dayAdapter = new DateWheelAdapter(context, dayItems, 0, selectedTextSize, normalTextSize);
				dayWheel.setVisibleItems(5);
				dayWheel.setViewAdapter(dayAdapter);
				dayWheel.setCurrentItem(0);
				// An empty day list would throw here, so dayText is left as it was.
				if(!dayItems.isEmpty()) {
					dayText = dayItems.get(0);
				}
			}
		});
		
		// Re-applies the highlight once a scroll comes to rest on its final item.
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String str = (String) yearAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(str, yearAdapter);
				
			}
		});
		
		// A new month recomputes maxDay, refills the days, and resets the day wheel to its first
		// entry. For example, choosing "2" in 2024 gives days 1 to 29, unless this is the starting
		// month.
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 月滚动事件
				String str = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				//赋值当前月
				monthText = str;
				highlightItem(str, monthAdapter);
				monthIndex(Integer.parseInt(str));
				fillDays(maxDay);
				dayAdapter = new DateWheelAdapter(context, dayItems, 0, selectedTextSize, normalTextSize);
				dayWheel.setVisibleItems(5);
				dayWheel.setViewAdapter(dayAdapter);
				dayWheel.setCurrentItem(0);
				if(!dayItems.isEmpty()) {
					dayText = dayItems.get(0);
				}
				
			}
		});
		
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String str = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(str, monthAdapter);
				
			}
		});
		
		// Day changes only update dayText and the highlight; they do not affect the other wheels.
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 日滚动事件
				String str = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(str, dayAdapter);
				dayText = str;
			}
		});
		
		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// 日滚动完成事件
				if(dayAdapter.getItemsCount() > 0) {
					String str = (String) dayAdapter.getItemText(wheel.getCurrentItem());
					highlightItem(str, dayAdapter);
				}
			}
		});
		
		// Hour and minute are independent of the other wheels, so their listeners only update the
		// text and the highlight.
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String str = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(str, hourAdapter);
				hourText = str;
			}
		});
		hourWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				if(hourAdapter.getItemsCount()>0){
					String str = (String) hourAdapter.getItemText(wheel.getCurrentItem());
					highlightItem(str, hourAdapter);
				}
			}
		});
		
		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				String str = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(str, minuteAdapter);
				minuteText = str;
			}
		});
		
		minuteWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				if(minuteAdapter.getItemsCount()>0){
					String str = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
					highlightItem(str, minuteAdapter);
				}
			}
		});
	}
	
}

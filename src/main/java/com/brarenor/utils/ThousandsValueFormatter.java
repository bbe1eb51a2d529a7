/*
 * Formats chart values for MPAndroidChart as whole numbers with grouping separators.
 */
package com.brarenor.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 数值格式化，整数部分加千分位
 */
public class ThousandsValueFormatter implements ValueFormatter {
	/**
	 * 十进制格式化类
	 */
	private DecimalFormat decimalFormat;

	/**
	 * 默认构造函数
	 */
	public ThousandsValueFormatter() {
		// The pattern has no fraction digits, so 1234567.6 prints as "1,234,568". The grouping
		// symbol follows the default locale.
		decimalFormat = new DecimalFormat("###,###,###,##0");
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		return decimalFormat.format(value);
	}
}

package com.brarenor.utils;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/**
 * 数值格式化，整数部分加千分位
 */
public class ThousandsValueFormatter implements com.github.mikephil.charting.c.e {
	/**
	 * 十进制格式化类
	 */
	private DecimalFormat decimalFormat;

	/**
	 * 默认构造函数
	 */
	public ThousandsValueFormatter() {
		decimalFormat = new DecimalFormat("###,###,###,##0");
	}

	@Override
	public String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.g.h viewPortHandler) {
		return decimalFormat.format(value);
	}
}

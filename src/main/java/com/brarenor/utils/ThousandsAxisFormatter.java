/*
 * Formats chart Y-axis values as whole numbers with thousands grouping in the default locale, so
 * 1234567.8 shows as 1,234,568.
 */
package com.brarenor.utils;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class ThousandsAxisFormatter implements YAxisValueFormatter {
    private DecimalFormat format = new DecimalFormat("###,###,###,##0");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format.format(value);
    }
}

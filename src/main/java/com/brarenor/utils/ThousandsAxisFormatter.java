package com.brarenor.utils;

import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class ThousandsAxisFormatter implements g {
    private DecimalFormat format = new DecimalFormat("###,###,###,##0");

    @Override
    public String a(float value, YAxis yAxis) {
        return format.format(value);
    }
}

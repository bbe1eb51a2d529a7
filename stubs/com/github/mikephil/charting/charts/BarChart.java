/*
 * Renderer stand-in for BarChart of MPAndroidChart (com.github.mikephil.charting, 2.x API), which
 * no registry serves. A plain View that keeps the data and settings it is given (getData returns
 * what setData set) and draws each bar as a plain outline in its data set's colour, with its value
 * label, or the no-data text when there is nothing to show. No legend, axes, touch zoom or
 * animation are drawn; those settings are only kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    private String description = "";
    private String noDataText = "";
    private String noDataTextDescription = "";
    private boolean drawValueAboveBar = true;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    private boolean pinchZoom;
    private float extraBottomOffset;
    private boolean drawBarShadow;
    private boolean drawHighlightArrow;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float visibleXRangeMaximum;

    public BarChart(Context context) {
        super(context);
        barPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is only kept and never drawn here, whereas MPAndroidChart draws it in the
     * chart's bottom-right corner.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * Only kept and never drawn here, whereas MPAndroidChart draws this text under the no-data
     * text.
     */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Room kept below the bars, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /**
     * Only kept here, so no shadow appears, whereas MPAndroidChart draws a full-height shadow
     * behind each bar when this is on.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * Only kept here, as nothing is ever highlighted, whereas MPAndroidChart draws an arrow over a
     * highlighted bar when this is on.
     */
    public void setDrawHighlightArrow(boolean enabled) {
        drawHighlightArrow = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** At most this many x values are shown at once (the first ones here, as nothing scrolls). */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Would animate the bars in; this stand-in just draws them. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        RectF area = viewPortHandler.getContentRect();
        area.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - extraBottomOffset * density);

        int groups = groupCount();
        if (visibleXRangeMaximum >= 1f) {
            groups = Math.min(groups, (int) visibleXRangeMaximum);
        }
        if (groups == 0 || area.width() <= 0 || area.height() <= 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(Color.GRAY);
                textPaint.setTextSize(12f * density);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }

        float min = 0f;
        float max = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        if (axisLeft.getAxisMinValue() != null) {
            min = axisLeft.getAxisMinValue();
        }
        if (max <= min) {
            max = min + 1f;
        }
        max += (max - min) * axisLeft.getSpaceTop() / 100f;

        int setCount = data.getDataSets().size();
        float groupWidth = area.width() / groups;
        float barWidth = groupWidth / (setCount + data.getGroupSpace() / 100f);
        barPaint.setStrokeWidth(density);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(data.getValueTextSize() * density);
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = data.getDataSets().get(s);
            barPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (entry.getXIndex() < 0 || entry.getXIndex() >= groups) {
                    continue;
                }
                float left = area.left + entry.getXIndex() * groupWidth
                        + barWidth * data.getGroupSpace() / 200f + s * barWidth;
                float valueY = area.bottom - (entry.getVal() - min) / (max - min) * area.height();
                float top = Math.max(area.top, Math.min(valueY, area.bottom));
                canvas.drawRect(left, top, left + barWidth, area.bottom, barPaint);
                if (data.isDrawValuesEnabled()) {
                    String label = data.getValueFormatter() != null
                            ? data.getValueFormatter().getFormattedValue(entry.getVal(), entry, s, viewPortHandler)
                            : String.valueOf(entry.getVal());
                    float textY = drawValueAboveBar ? top - 2f * density : top + textPaint.getTextSize();
                    canvas.drawText(label, left + barWidth / 2f, textY, textPaint);
                }
            }
        }
    }

    /** Number of x positions: the x labels, or more if an entry sits beyond them. */
    private int groupCount() {
        if (data == null || data.getDataSets() == null) {
            return 0;
        }
        int count = data.getXVals() == null ? 0 : data.getXVals().size();
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                count = Math.max(count, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return count;
    }
}

/*
 * Draws a radar chart with one axis per title, the first pointing straight up and the rest spaced
 * evenly clockwise. The setters only replace fields and call invalidate, and onDraw reads all of
 * that state fresh on each pass. Each pass draws LAYERS concentric grid polygons, then the axis
 * lines with their labels, then the value polygon, reusing one Path for every shape. Nothing is
 * drawn with fewer than three titles or when the labels leave no room for a radius.
 */
package com.brarenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 雷达图：每个标题一条轴，从正上方起顺时针均分；网格为同心多边形，
 * 数值按 value / maxValue 落在轴上（超出按最大值画），连成半透明的数值区域。
 */
public class RadarView extends View {

    /** 网格层数 */
    private static final int LAYERS = 5;

    /**
     * The length of titles sets the axis count; the setters replace null with an empty array, so
     * this is never null.
     */
    private String[] titles = new String[0];
    private double[] data = new double[0];
    /**
     * A value of zero or less still draws the grid and labels but skips the value area.
     */
    private double maxValue = 100;

    private final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every grid layer and by the value polygon, and reset before each shape, so onDraw
     * allocates no paths.
     */
    private final Path path = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(dp(1));
        mainPaint.setColor(Color.GRAY);
        valuePaint.setColor(Color.BLUE);
        valuePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 网格与轴线颜色 */
    public void setMainPaintColor(int color) {
        mainPaint.setColor(color);
        invalidate();
    }

    /** 数值区域颜色 */
    public void setValuePaintColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    /** 轴的满刻度值 */
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** 各轴标题，轴数即标题数 */
    public void setTitles(String[] titles) {
        // With fewer than three titles onDraw returns at once, so an empty or short array simply
        // blanks the chart.
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    /** 各轴数值，与标题按下标对应，缺少的按 0 画 */
    public void setData(double[] data) {
        // The array is stored as passed, so changes made to it later only appear after a redraw.
        this.data = data == null ? new double[0] : data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is taken as given only for EXACTLY; otherwise resolveSize(width, spec) gives
        // min(width, size) under AT_MOST and the width itself under UNSPECIFIED, e.g. width 600
        // with AT_MOST 400 gives 400.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 高度未定（wrap_content）时取正方形
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(width, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles.length;
        if (count < 3) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 给四周的标题留出位置
        float margin = textPaint.getTextSize() * 3;
        // The margin is three text sizes, e.g. 24 px text gives 72 px, so a 600x600 view gets
        // radius 300 - 72 = 228.
        float radius = Math.min(getWidth(), getHeight()) / 2f - margin;
        if (radius <= 0) {
            return;
        }
        // Angle between neighbouring axes, e.g. 2π/5 (72°) for five titles.
        double angle = 2 * Math.PI / count;

        // 网格
        for (int layer = 1; layer <= LAYERS; layer++) {
            // Layers sit at 1/5, 2/5 … 5/5 of the radius, the last being the outer edge.
            float r = radius * layer / LAYERS;
            path.reset();
            for (int i = 0; i < count; i++) {
                // Screen y grows downward, so the cos term is subtracted: i = 0 lands at (centerX,
                // centerY - r), the top, and larger i moves clockwise.
                float x = centerX + (float) (r * Math.sin(angle * i));
                float y = centerY - (float) (r * Math.cos(angle * i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mainPaint);
        }

        // 轴线与标题
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            float sin = (float) Math.sin(angle * i);
            float cos = (float) Math.cos(angle * i);
            canvas.drawLine(centerX, centerY, centerX + radius * sin, centerY - radius * cos, mainPaint);
            // Labels sit one text size beyond the outer grid.
            float textRadius = radius + textPaint.getTextSize();
            float x = centerX + textRadius * sin;
            // Ascent is negative, so subtracting (ascent + descent) / 2 moves the baseline down
            // and centres the text vertically on the axis end.
            float y = centerY - textRadius * cos - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(titles[i] == null ? "" : titles[i], x, y, textPaint);
        }

        // 数值区域
        if (maxValue <= 0) {
            return;
        }
        path.reset();
        for (int i = 0; i < count; i++) {
            // An axis with no matching data entry is drawn as 0, i.e. at the centre.
            double value = i < data.length ? data[i] : 0;
            // The ratio is clamped to [0, 1]: 150 with maxValue 100 draws at the rim, and a
            // negative value draws at the centre.
            float ratio = (float) Math.max(0, Math.min(1, value / maxValue));
            float x = centerX + radius * ratio * (float) Math.sin(angle * i);
            float y = centerY - radius * ratio * (float) Math.cos(angle * i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Style and alpha are set on every dot because the previous onDraw left the paint as
            // an opaque stroke.
            valuePaint.setStyle(Paint.Style.FILL);
            valuePaint.setAlpha(255);
            canvas.drawCircle(x, y, dp(3), valuePaint);
        }
        path.close();
        // The area is filled at alpha 0x80 and then outlined opaque; setAlpha overrides any alpha
        // in the colour given to setValuePaintColor.
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAlpha(0x80);
        canvas.drawPath(path, valuePaint);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAlpha(255);
        canvas.drawPath(path, valuePaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

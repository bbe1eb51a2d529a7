/*
 * Lays children out in lines along a main axis, horizontal by default or vertical when orientation
 * is nonzero. A new line starts when a child would pass the available length or its params ask for
 * one. onMeasure does the work: it measures each visible child, computes its position and stores
 * it in the child's FlowLayout.LayoutParams, then sizes the layout from the longest line and the
 * total line thickness. onLayout only reads those stored positions, so it depends on a prior
 * measure pass. Spacing comes from a child's params when set and otherwise from the layout
 * defaults; with debugDraw on, drawChild adds markers after each child.
 */
package com.brarenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brarenor.R;

public class FlowLayout extends ViewGroup {
    /**
     * Default horizontal spacing in pixels.
     */
    private int horizontalSpacing = 0;

    /**
     * Default vertical spacing in pixels.
     */
    private int verticalSpacing = 0;

    /**
     * Per-child settings; a spacing left at NO_VALUE falls back to the layout's default.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int horizontalSpacing = NO_VALUE;

        private int verticalSpacing = NO_VALUE;

        /**
         * Sentinel meaning no per-child value was given.
         */
        private static int NO_VALUE = -1;

        /**
         * Force view to begin new line.
         */
        private boolean newLine = false;

        /**
         * The location of the child within the flow layout.
         */
        private int posX, posY;

        /**
         * Copies only width and height, so a converted child gets no spacing overrides and no
         * forced line break.
         */
        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            readAttributes(context, attributeSet);
        }

        private void readAttributes(Context context, AttributeSet attributeSet) {
            // Indices 0 to 2 are positions within the FlowLayout_LayoutParams styleable array.
            // recycle runs in finally, so the TypedArray is returned even if a read throws.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout_LayoutParams);
            try {
                horizontalSpacing = attributes.getDimensionPixelSize(1, NO_VALUE);
                verticalSpacing = attributes.getDimensionPixelSize(2, NO_VALUE);
                newLine = attributes.getBoolean(0, false);
            } finally {
                attributes.recycle();
            }
        }

        /**
         * Stores the location computed for the child while measuring.
         *
         * @param posX The x location of the child.
         * @param posY The y location of the child.
         */
        public void setPosition(int posX, int posY) {
            // Coordinates are relative to this layout and include its padding. onMeasure writes
            // them and onLayout reads them.
            this.posX = posX;
            this.posY = posY;
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != NO_VALUE;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != NO_VALUE;
        }
    }

    /**
     * 0 lays children out horizontally, any other value vertically.
     */
    private int orientation = 0;

    /**
     * When set, spacing and new-line markers are drawn around the children.
     */
    private boolean debugDraw = false;

    /**
     * Creates a new <code>FlowLayout</code>.
     */
    public FlowLayout(Context context) {
        super(context);
        // A null attribute set yields the defaults: no spacing, horizontal flow and no debug
        // drawing.
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
    }

    /**
     * A child's own vertical spacing wins: a child set to 4px beside a default of 8px uses 4.
     */
    private int verticalSpacingOf(FlowLayout.LayoutParams layoutParams) {
        return layoutParams.hasVerticalSpacing() ? layoutParams.verticalSpacing
                : verticalSpacing;
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        return paint;
    }

    /**
     * Reads the spacing, orientation and debug-draw attributes from the given
     * attribute set.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Indices 0 to 3 are positions within the FlowLayout styleable array.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        try {
            horizontalSpacing = attributes.getDimensionPixelSize(0, 0);
            verticalSpacing = attributes.getDimensionPixelSize(1, 0);
            orientation = attributes.getInteger(2, 0);
            debugDraw = attributes.getBoolean(3, false);
        } finally {
            attributes.recycle();
        }
    }

    private void drawMarkers(Canvas canvas, View child) {
        if (debugDraw) {
            // Yellow marks per-child spacing, green the layout default and red a forced line
            // break. The paints are created on each call, and only while debugDraw is set.
            Paint orangePaint = createPaint(Color.YELLOW);
            Paint greenPaint = createPaint(Color.GREEN);
            Paint redPaint = createPaint(Color.RED);
            FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
            // The > 0 test sends NO_VALUE and zero to the default-spacing branch. Each arrow runs
            // from the child's edge across the spacing and ends in 4px heads.
            if (lp.horizontalSpacing > 0) {
                // show the horizontal spacing
                float x = child.getRight();
                float y = child.getTop() + (child.getHeight() / 2.0f);
                canvas.drawLine(x, y, x + lp.horizontalSpacing, y, orangePaint);
                canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y - 4.0f, x
                        + lp.horizontalSpacing, y, orangePaint);
                canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y + 4.0f, x
                        + lp.horizontalSpacing, y, orangePaint);
            } else if (horizontalSpacing > 0) {
                // show the horizontal spacing
                float x = child.getRight();
                float y = child.getTop() + (child.getHeight() / 2.0f);
                canvas.drawLine(x, y, x + horizontalSpacing, y, greenPaint);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x
                        + horizontalSpacing, y, greenPaint);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x
                        + horizontalSpacing, y, greenPaint);
            }
            if (lp.verticalSpacing > 0) {
                // show the vertical spacing
                float x = child.getLeft() + (child.getWidth() / 2.0f);
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + lp.verticalSpacing, orangePaint);
                canvas.drawLine(x - 4.0f, y + lp.verticalSpacing - 4.0f, x, y
                        + lp.verticalSpacing, orangePaint);
                canvas.drawLine(x + 4.0f, y + lp.verticalSpacing - 4.0f, x, y
                        + lp.verticalSpacing, orangePaint);
            } else if (verticalSpacing > 0) {
                // show the vertical spacing
                float x = child.getLeft() + (child.getWidth() / 2.0f);
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, greenPaint);
                canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y
                        + verticalSpacing, greenPaint);
                canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y
                        + verticalSpacing, greenPaint);
            }
            if (lp.newLine) {
                // The red tick crosses the child's leading edge: vertical at the left edge for
                // horizontal flow, horizontal at the top edge otherwise.
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + (child.getHeight() / 2.0f);
                    canvas.drawLine(x, y - 6.0f, x, y + 6.0f, redPaint);
                } else {
                    float x = child.getLeft() + (child.getWidth() / 2.0f);
                    float y = child.getTop();
                    canvas.drawLine(x - 6.0f, y, x + 6.0f, y, redPaint);
                }
            }
        }
    }

    private int horizontalSpacingOf(FlowLayout.LayoutParams layoutParams) {
        return layoutParams.hasHorizontalSpacing() ? layoutParams.horizontalSpacing
                : horizontalSpacing;
    }

    protected FlowLayout.LayoutParams newDefaultParams() {
        return new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams newLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    /**
     * Converts params from another layout type, keeping only width and height.
     */
    protected LayoutParams newLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Rejecting other types makes ViewGroup convert them through generateLayoutParams when a
        // child is added. That conversion keeps the casts in onMeasure, onLayout and drawMarkers
        // valid.
        return (layoutParams instanceof LayoutParams);
    }

    /**
     * Draws a child, then hands over to {@code drawMarkers()}, which draws
     * layout markers when debugDraw is set.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        drawMarkers(canvas, child);
        return result;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return newLayoutParams(attributeSet);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return newLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b bounds are ignored; each child goes to the position onMeasure stored,
        // at its measured size.
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) child.getLayoutParams();
            child.layout(params.posX, params.posY,
                    params.posX + child.getMeasuredWidth(),
                    params.posY + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Space left for children on each axis after padding.
        int width = MeasureSpec.getSize(widthSpec) - getPaddingRight() - getPaddingLeft();
        int height = MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        // from here on, width and heightMode describe the main (flow) axis
        if (orientation == 0) {
            // Horizontal flow wraps against the width, so the width's mode is copied into
            // heightMode for the wrap test; vertical flow moves the height into width.
            heightMode = widthMode;
        } else {
            width = height;
        }

        // On the main axis, prevLinePosition is where the next child would start on the current
        // line. On the cross axis, lineOffset is where the current line starts and lineThickness
        // is its thickest child. lineThicknessWithSpacing is the largest child thickness plus
        // spacing, and it becomes the step to the next line.
        int lineThicknessWithSpacing = 0, lineThickness = 0, prevLinePosition = 0, lineOffset = 0;
        int controlMaxLength = 0, controlMaxThickness = 0;

        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);
            // Gone children get no position and take no space.
            if (child.getVisibility() == GONE)
                continue;
            FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) child.getLayoutParams();
            // Each child is measured against the whole layout minus padding, not against the space
            // left on its line.
            child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                    getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));

            int spacingLength = horizontalSpacingOf(layoutParams);
            int spacingThickness = verticalSpacingOf(layoutParams);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childLength;
            int childThickness;
            if (orientation == 0) {
                childLength = childWidth;
                childThickness = childHeight;
            } else {
                childLength = childHeight;
                childThickness = childWidth;
                // In vertical flow the vertical spacing separates children along a line and the
                // horizontal spacing separates lines, so the two swap.
                int temp = spacingThickness;
                spacingThickness = spacingLength;
                spacingLength = temp;
            }

            // Tentative end of the child if it stays on this line; the next start adds the spacing
            // after it.
            int lineLength = prevLinePosition + childLength;
            prevLinePosition = lineLength + spacingLength;

            // Example with width 100, spacing 10 and children 40 long: the first ends at 40 and
            // the second at 90. The third would end at 140, so it wraps, ends at 40 on the new
            // line, and the next start is 50. Under an unspecified mode only newLine breaks a
            // line.
            if (layoutParams.newLine || ((heightMode != MeasureSpec.UNSPECIFIED) && (lineLength > width))) {
                lineThickness = childThickness;
                prevLinePosition = spacingLength + childLength;
                // For the first child lineThicknessWithSpacing is still 0, so newLine on it adds
                // no empty line.
                lineOffset += lineThicknessWithSpacing;
                lineThicknessWithSpacing = childThickness + spacingThickness;
                lineLength = childLength;
            }

            lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, spacingThickness + childThickness);
            lineThickness = Math.max(lineThickness, childThickness);

            // A child starts at its line end minus its length: the second child above gets 90 - 40
            // = 50, plus the left padding.
            int x = (orientation == 0) ? getPaddingLeft() + lineLength - childLength : getPaddingLeft() + lineOffset;
            int y = (orientation == 0) ? getPaddingTop() + lineOffset : getPaddingTop() + lineLength - childLength;
            layoutParams.setPosition(x, y);
            // The longest line excludes trailing spacing. The thickness is the last line's offset
            // plus its thickest child, with no spacing after it.
            controlMaxLength = Math.max(controlMaxLength, lineLength);
            controlMaxThickness = lineOffset + lineThickness;
        }
        int dimension1 = controlMaxLength;
        int dimension2 = controlMaxThickness;
        // dimension1 is the main-axis extent and dimension2 the cross-axis one, each plus the
        // padding on its sides. In vertical flow, width therefore holds the vertical total and
        // height the horizontal total.
        if (orientation == 0) {
            width = getPaddingLeft() + getPaddingRight() + dimension1;
            height = dimension2 + (getPaddingBottom() + getPaddingTop());
        } else {
            width = getPaddingTop() + getPaddingBottom() + dimension1;
            height = dimension2 + (getPaddingLeft() + getPaddingRight());
        }

        if (orientation == 0) {
            // resolveSize keeps the desired size under UNSPECIFIED, caps it under AT_MOST and uses
            // the spec size under EXACTLY. The vertical branch swaps the values back onto the real
            // axes.
            setMeasuredDimension(resolveSize(width, widthSpec),
                    resolveSize(height, heightSpec));
        } else {
            setMeasuredDimension(resolveSize(height, widthSpec),
                    resolveSize(width, heightSpec));
        }
    }
}

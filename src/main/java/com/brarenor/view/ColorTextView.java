/*
 * A TextView that paints its own string, set through setText(String), in a diagonal linear
 * gradient between two colors, wrapping character by character at the view's width. The colors and
 * size come either from resources or from the ColorTextView styleable attributes. Every
 * construction forces MATCH_PARENT LinearLayout params and enables drawing. onDraw rebuilds the
 * paint and gradient on each pass.
 */
package com.brarenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;

public class ColorTextView extends TextView {

	private int startColor,endColor;
	/**
	 * Kept apart from TextView's own text; only setText(String) changes it, and onDraw paints it.
	 */
	private String text = "0";
	private float textSize;
	private LinearGradient lg;
	private int nowTextWidth;

	public ColorTextView(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		// Without attrs, the colors come from resources and textSize is the TextView's own size. With attrs,
		// styleable indices 0, 1 and 2 give start color, end color and size (default 16 px).
		if (attrs == null) {
			startColor = ContextCompat.getColor(context, R.color.rmb_start);
			endColor = ContextCompat.getColor(context, R.color.rmb_end);
			textSize = getTextSize();
		}else{
			TypedArray ta =
		            context.obtainStyledAttributes(attrs, R.styleable.ColorTextView);
			
			startColor =ta.getColor(0, 0);
			endColor =ta.getColor(1, 0);
			textSize = ta.getDimensionPixelOffset(2, 16);
			
			ta.recycle();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// measure(0, 0) is an UNSPECIFIED spec, so getMeasuredHeight gives the natural height used
		// for the gradient and the line step.
		measure(0, 0);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		// The gradient runs from the top-left corner to (width, measured height) and repeats
		// beyond that.
		lg = new LinearGradient(0, 0, getWidth(), getMeasuredHeight(), startColor, endColor, Shader.TileMode.REPEAT);
		p.setShader(lg);
		p.setTextSize(textSize);
		nowTextWidth = 0;
		//绘制每个字符时字符段所占用的宽度
		float[] textWidth = new float[text.length()];
		p.getTextWidths(text, textWidth);
		Log.i("Tag", "Width.length= "+textWidth.length);
		int start = 0;
		// The first line's baseline is at y = 10 px.
		int nowHeight = 10;
		//逐字绘制
		for (int i = 0; i < text.length(); i++) {
			// Widths are rounded up per character. Once the running width passes the view width,
			// the characters before i are drawn, the baseline drops by measured height + 5, and i
			// steps back so character i starts the next line. For example, a width of 100 with 40
			// px per character fits two characters per line.
			nowTextWidth += (int) Math.ceil(textWidth[i]);
			if (nowTextWidth > getWidth()) {
				canvas.drawText(text.substring(start, i), 0, nowHeight, p);
				nowHeight += getMeasuredHeight()+5;
				nowTextWidth = 0;
				start = i;
				i--;
			}
		}
		p.setTextSize(textSize);
		// Draws the last partial line; empty text draws nothing.
		if (nowTextWidth > 0) {
			canvas.drawText(text.substring(start), 0, nowHeight, p);
		}
	}

	/**
	 * Calls with a String argument resolve to this overload rather than
	 * TextView.setText(CharSequence), so TextView's own text stays unchanged; invalidate schedules
	 * onDraw with the new value.
	 */
	public void setText(String text){
		this.text = text;
		invalidate();
	}

}

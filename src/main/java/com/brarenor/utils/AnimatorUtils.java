/*
 * Starts property animations on views. Integer properties go through an AnimatorView wrapper,
 * float properties go directly to the view, and height uses a value animator that rewrites the
 * layout params on each frame.
 */
package com.brarenor.utils;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import com.brarenor.view.AnimatorView;

/**
 * 动画辅助类
 */
public class AnimatorUtils {
	/**
	 * 属性 高度
	 */
	public static final String ATTR_HEIGHT = "height";
	/**
	 * 属性 宽度
	 */
	public static final String ATTR_WIDTH = "width";

	/**
	 * 值的改变
	 * 
	 * @param view
	 *            　视图对象
	 * @param property
	 *            属性名称
	 * @param duration
	 *            持续时间（毫秒）
	 * @param start
	 *            开始值
	 * @param end
	 *            结束值
	 */
	public static void changeAttrByObject(View view, String property,
			long duration, int start, int end) {
		// ObjectAnimator looks up a setter named "set" plus the capitalised property on its
		// target, so for ATTR_HEIGHT it calls setHeight on the wrapper, not on the view.
		AnimatorView animatorView = new AnimatorView(view);
		ObjectAnimator animator = ObjectAnimator.ofInt(animatorView, property,
				new int[] { start, end });
		animator.setDuration(duration).start();
	}

	public static void changeAttrFloat(View view, String property,
			long duration, float start, float end) {
		// Float properties such as "alpha" or "translationX" are resolved on View itself.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, property,
				new float[] { start, end });
		animator.setDuration(duration).start();
	}

	public static void updateHeight(final View view, final int startValue, final int endValue, int duration) {
		// Runs from 1 to 50, and each value divided by 50 gives a fraction from 0.02 to 1.0 for
		// the evaluator. Example: startValue 0, endValue 200, current value 25 gives 0.5, which is
		// a height of 100 px.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 50);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator evaluator = new IntEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				Log.d("1111", "current value: " + currentValue+",startValue="+startValue+",endValue="+endValue);
				view.getLayoutParams().height = evaluator.evaluate(currentValue / 50f, startValue, endValue);
				// Changing the LayoutParams object alone does not re-measure the view, so
				// requestLayout is needed for each new height to show.
				view.requestLayout();
			}
		});
		valueAnimator.setDuration(duration).start();
	}
}

/*
 * Overlays a touch ripple on a FrameLayout. dispatchTouchEvent watches the gesture, startRipple
 * grows a translucent circle from the touch point with expandAnimator, and fadeRipple animates its
 * alpha to zero with fadeAnimator. dispatchDraw paints the ripple over the children. Both
 * animators write the shared rippleX, rippleY, rippleRadius and rippleAlpha. A new press cancels
 * both animators and starts over, and detaching cancels both and clears the ripple.
 */
package com.brarenor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 列表行的外层布局：按下时从触点画出逐渐扩散的水波纹，抬起后淡出。点击仍由 setOnClickListener 处理。
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final int RIPPLE_COLOR = Color.BLACK;
    /**
     * 0x30 is 48 of 255, so the ripple is about 19% black over the content.
     */
    private static final int RIPPLE_ALPHA = 0x30;
    private static final long EXPAND_DURATION = 350L;
    private static final long FADE_DURATION = 200L;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX, rippleY, rippleRadius;
    private int rippleAlpha;
    private ValueAnimator expandAnimator, fadeAnimator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ripplePaint.setColor(RIPPLE_COLOR);
        setWillNotDraw(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 子控件消费了事件时也要显示波纹，所以在分发处观察触摸
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRipple(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fadeRipple();
                    break;
                default:
                    break;
            }
        }
        // The event is always passed on, so children and click handling still receive it.
        return super.dispatchTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        cancelAnimators();
        rippleX = x;
        rippleY = y;
        rippleAlpha = RIPPLE_ALPHA;
        // The radius grows from 0 to the distance to the farthest corner.
        expandAnimator = ValueAnimator.ofFloat(0f, maxRadius(x, y));
        expandAnimator.setDuration(EXPAND_DURATION);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        expandAnimator.start();
    }

    private void fadeRipple() {
        // When no ripple is showing, for example after a finished fade or an UP with no earlier
        // DOWN, there is nothing to fade.
        if (rippleAlpha == 0) {
            return;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ValueAnimator.ofInt(rippleAlpha, 0);
        fadeAnimator.setDuration(FADE_DURATION);
        // 抬手较快时先让波纹铺满再淡出
        fadeAnimator.setStartDelay(expandAnimator != null && expandAnimator.isRunning()
                ? EXPAND_DURATION - expandAnimator.getCurrentPlayTime() : 0);
        // Example of the start delay: lifting the finger 100 ms into the 350 ms expansion delays
        // the fade by 250 ms.
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Radius and alpha return to 0, so dispatchDraw stops drawing and a later UP with
                // no new DOWN is ignored.
                rippleRadius = 0;
                rippleAlpha = 0;
                invalidate();
            }
        });
        fadeAnimator.start();
    }

    private void cancelAnimators() {
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (fadeAnimator != null) {
            // Listeners are removed before cancel so the old fade's end callback cannot clear the
            // ripple that is starting.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
    }

    /**
     * 从触点到最远一角的距离，波纹扩散到该半径时正好盖满整个布局
     */
    private float maxRadius(float x, float y) {
        // Example: a touch at (30, 10) in a 200x100 layout gives dx 170 and dy 90, a radius of
        // about 192.
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 画在子控件之上
        if (rippleAlpha > 0 && rippleRadius > 0) {
            // setAlpha after setColor keeps the black colour and changes only its transparency.
            ripplePaint.setAlpha(rippleAlpha);
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both animators are stopped so none updates a detached view, and the ripple is cleared so
        // it does not show after reattaching.
        cancelAnimators();
        rippleRadius = 0;
        rippleAlpha = 0;
        super.onDetachedFromWindow();
    }
}

/*
 * Custom view that draws one title at a time and rolls to the next on a timer. Control loops
 * through scheduleRoll, which posts rollTask after INTERVAL, and roll, which animates rollProgress
 * from 0 to 1 and, when the animation ends, advances current and schedules again. onDraw shifts
 * the current item up by rollProgress times the height and draws the next item below it. The loop
 * runs only while attached to a window and holding at least two titles. setmTexts and detaching
 * both stop it and reset the progress.
 */
package com.brarenor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brarenor.R;
import com.brarenor.event.BannerEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门标题滚动条：逐条显示标题（前面是 front 标签），每隔几秒向上滚出下一条，循环播放。
 * 点击时把正在显示的那条交给 OnAdClickListener。
 */
public class ADTextView extends View {

    /** 每条停留时间 */
    private static final long INTERVAL = 3000L;
    /** 滚动动画时长 */
    private static final long ROLL_DURATION = 500L;

    public interface OnAdClickListener {
        void onAdClick(BannerEvent.HotTitleBean hotTitleBean);
    }

    /**
     * This is the view's own list. setmTexts clears it and copies the caller's items in, so later
     * changes to the caller's list do not show.
     */
    private final List<BannerEvent.HotTitleBean> texts = new ArrayList<BannerEvent.HotTitleBean>();
    /**
     * Index of the title on display. The modulo in onAnimationEnd keeps it inside texts, and
     * setmTexts resets it to 0.
     */
    private int current = 0;
    /** 滚动进度 0~1：0 显示当前条，1 显示下一条 */
    private float rollProgress = 0f;
    private ValueAnimator rollAnimator;
    private OnAdClickListener listener;

    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tagTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF tagRect = new RectF();

    /**
     * Held in a field so removeCallbacks can cancel exactly this pending post.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            roll();
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 14sp is converted to pixels; the tag text uses 85% of it, about 11.9sp.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tagPaint.setColor(ContextCompat.getColor(context, R.color.orangered));
        tagPaint.setStyle(Paint.Style.STROKE);
        tagPaint.setStrokeWidth(dp(1));
        tagTextPaint.setColor(ContextCompat.getColor(context, R.color.orangered));
        tagTextPaint.setTextSize(textSize * 0.85f);
        titlePaint.setColor(ContextCompat.getColor(context, R.color.context_text_color));
        titlePaint.setTextSize(textSize);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check means texts.get(current) is never called when there are no
                // titles.
                if (listener != null && !texts.isEmpty()) {
                    listener.onAdClick(texts.get(current));
                }
            }
        });
    }

    /**
     * 设置要滚动的标题，从第一条开始显示
     */
    public void setmTexts(List<BannerEvent.HotTitleBean> list) {
        // The running animation is stopped first so its end callback cannot advance current into
        // the new list.
        stopRolling();
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
        current = 0;
        rollProgress = 0f;
        scheduleRoll();
        invalidate();
    }

    public void setADOnClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    private void scheduleRoll() {
        removeCallbacks(rollTask);
        // Nothing is posted for 0 or 1 titles or before the view is attached. onAttachedToWindow
        // calls this again, so the loop starts then.
        if (texts.size() > 1 && getWindowToken() != null) {
            postDelayed(rollTask, INTERVAL);
        }
    }

    private void roll() {
        // Checked again when the task runs, so a single title never animates.
        if (texts.size() < 2) {
            return;
        }
        rollAnimator = ValueAnimator.ofFloat(0f, 1f);
        rollAnimator.setDuration(ROLL_DURATION);
        rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rollProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Wraps to 0 after the last title; with 3 titles, current goes 0, 1, 2, 0.
                current = (current + 1) % texts.size();
                rollProgress = 0f;
                invalidate();
                // The wait restarts only after the 500 ms roll, so each title takes 3.5 s in all.
                scheduleRoll();
            }
        });
        rollAnimator.start();
    }

    private void stopRolling() {
        removeCallbacks(rollTask);
        if (rollAnimator != null) {
            // 取消时不切到下一条
            rollAnimator.removeAllListeners();
            rollAnimator.cancel();
            rollAnimator = null;
        }
        rollProgress = 0f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRolling();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        // The wanted height is one line of title text plus 12dp, plus vertical padding.
        // resolveSize lets an exact or at-most height from the parent override it, and the width
        // always takes the spec size.
        int desired = (int) Math.ceil(fm.descent - fm.ascent + dp(12)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts.isEmpty()) {
            return;
        }
        int height = getHeight();
        int save = canvas.save();
        // Clipping to the padded area hides the parts of the two items that have rolled outside
        // it.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), height - getPaddingBottom());
        // At progress 0.5 and a height of 40px, the shift is 20. The current item is drawn at
        // offset -20 and the next one at 20.
        float shift = rollProgress * height;
        drawItem(canvas, texts.get(current), -shift);
        if (rollProgress > 0f) {
            // A second item is drawn only during a roll. (current + 1) % size wraps to the first
            // title after the last.
            drawItem(canvas, texts.get((current + 1) % texts.size()), height - shift);
        }
        canvas.restoreToCount(save);
    }

    private void drawItem(Canvas canvas, BannerEvent.HotTitleBean bean, float offsetY) {
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        // (height - ascent - descent) / 2 places the midpoint between ascent and descent at half
        // the view height, and offsetY then moves it with the roll.
        float baseline = offsetY + (getHeight() - fm.ascent - fm.descent) / 2f;
        float x = getPaddingLeft();
        String front = bean.getFront();
        if (!TextUtils.isEmpty(front)) {
            float padding = dp(4);
            float tagWidth = tagTextPaint.measureText(front);
            Paint.FontMetrics tfm = tagTextPaint.getFontMetrics();
            float tagBaseline = offsetY + (getHeight() - tfm.ascent - tfm.descent) / 2f;
            // The tag box spans the tag text's ascent to descent plus 1dp above and below, and its
            // width plus 4dp on each side. The title then starts 8dp after the box.
            tagRect.set(x, tagBaseline + tfm.ascent - dp(1), x + tagWidth + padding * 2, tagBaseline + tfm.descent + dp(1));
            canvas.drawRoundRect(tagRect, dp(3), dp(3), tagPaint);
            canvas.drawText(front, x + padding, tagBaseline, tagTextPaint);
            x = tagRect.right + dp(8);
        }
        String title = bean.getTitle() == null ? "" : bean.getTitle();
        float available = getWidth() - getPaddingRight() - x;
        // If a long tag leaves no room, the title is not drawn.
        if (available <= 0) {
            return;
        }
        // Cuts the title to the remaining width, ending with an ellipsis when it does not fit.
        CharSequence shown = TextUtils.ellipsize(title, new TextPaint(titlePaint), available, TextUtils.TruncateAt.END);
        canvas.drawText(shown.toString(), x, baseline, titlePaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

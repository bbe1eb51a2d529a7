/*
 * A vertical wheel picker whose position is currentItem plus a pixel scrollingOffset. Drags call
 * doScroll directly; a fling runs the Scroller, and computeScroll turns its positions into
 * doScroll deltas. When the Scroller stops, justify animates to the nearest item, and the end of
 * that animation calls finishScrolling. doScroll keeps the offset within one item by moving
 * currentItem and notifies change listeners on each move. Item views are cached by index and
 * dropped, along with the item height, whenever the adapter reports a change.
 */
package com.brarenor.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brarenor.view.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示 visibleItems 项，中间一项为当前项。
 * 手指拖动或快速滑动滚过各项，松手后停稳在最近的一项；可设为循环滚动。
 * 项视图由 WheelAdapter 提供，每项只取一次并缓存，之后直接绘制（适配器可继续修改这些视图，如选中字号）。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** 项视图没有高度时的最小项高 */
    private static final int MIN_ITEM_HEIGHT_DP = 36;
    /**
     * Duration in milliseconds of the snap animation run by justify.
     */
    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private boolean cyclic = false;

    /**
     * Zero means not yet measured; getItemHeight fills it lazily. scrollingOffset below stays
     * within one item height except at the ends.
     */
    private int itemHeight = 0;
    /** 内容相对当前项的偏移，正值为向下 */
    private int scrollingOffset = 0;
    private boolean scrolling = false;
    /**
     * Tells onScrollerFinished whether the finished animation was a snap, which ends scrolling, or
     * a fling, which still needs a snap.
     */
    private boolean justifying = false;
    /**
     * The Scroller reports absolute positions from 0, so this turns them into per-frame deltas and
     * is reset to 0 whenever a new animation starts.
     */
    private int lastScrollY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 项视图的缓存（按项下标），以及用作其父容器的布局（仅用于生成布局参数，不显示） */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final LinearLayout itemsParent;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Any data change drops the cached views and height, because both may be stale.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops a running fling or snap; scrolling stays true, so the following
                // up event runs justify.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    justifying = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is previous minus current, so a downward finger motion gives a
                // positive delta and moves the content down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                justifying = false;
                // The wide bounds leave the fling effectively unlimited; doScroll stops it at the
                // first and last items when not cyclic.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postInvalidateOnAnimation();
                return true;
            }
        });
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(dp(1));
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter is unregistered so its changes no longer reset this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // resetItems also pulls currentItem back inside the new item count.
        resetItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设为当前项并停稳（循环时下标按项数取模，否则限制在范围内）；当前项变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Modulo that never goes negative: with 5 items, -1 becomes 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Any fling or snap in progress is cancelled and the wheel lands exactly on the item;
        // finishScrolling notifies only if a scroll had started.
        scroller.forceFinished(true);
        justifying = false;
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
        }
        finishScrolling();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterating a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scroll was in progress.
        invalidate();
    }

    private void resetItems() {
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        // Only overflow is clamped; with no items currentItem keeps its value.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    /**
     * 内容移动 delta 像素；每越过一项高度，当前项随之前后移动
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero: with height 100, offset 250 moves 2 items
        // leaving 50, and -130 moves -1 leaving -30.
        int itemsMoved = scrollingOffset / height;
        // Content moving down brings earlier items to the centre, so the index decreases.
        int pos = currentItem - itemsMoved;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Example at the start: currentItem 1 with offset 250 would give pos -1, so itemsMoved
            // becomes 1 and pos 0, leaving offset 150, which the check below then clears.
            itemsMoved = currentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsMoved = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - itemsMoved * height;
        // At the first or last item, any offset past the end is dropped so that item cannot move
        // beyond the centre.
        if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
            // 到头后不再越过首项或末项
            offset = 0;
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChanged(old, currentItem);
        }
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * 滚动停下后对齐到最近的一项
     */
    private void justify() {
        int height = getItemHeight();
        int delta;
        // Snaps to the nearer item: with height 100, offset 70 gives delta 30, which doScroll
        // turns into one item moved and offset 0, while offset 40 gives -40.
        if (scrollingOffset > height / 2) {
            delta = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            delta = -height - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        // Already aligned, so scrolling ends without an animation.
        if (delta == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // The snap runs from 0 to delta, and computeScroll feeds each step to doScroll.
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScroll is called during drawing, so each frame applies one Scroller step and
        // posts the next frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                onScrollerFinished();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void onScrollerFinished() {
        // At the end of a snap the offset is forced to 0 to absorb rounding; at the end of a fling
        // a snap starts.
        if (justifying) {
            justifying = false;
            scrollingOffset = 0;
            finishScrolling();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes the touch, so nothing beneath it receives the
        // touch.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // Once the finger moves, the parent is stopped from intercepting, so it cannot take over
        // the drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag released without a fling leaves the Scroller idle, so it snaps here; after a
        // fling the Scroller's own end triggers the snap.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished() && scrolling) {
            justify();
        }
        return true;
    }

    /**
     * 取某项的视图，首次时向适配器要并缓存
     */
    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null && viewAdapter != null) {
            // A null convertView makes the adapter build a new view, with itemsParent passed as
            // the parent; a null result is not cached and is requested again next time.
            view = viewAdapter.getItemView(index, null, itemsParent);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (getItemsCount() > 0) {
            // Height is taken from the current item's view alone, so every row gets that height.
            View view = getItemView(currentItem);
            if (view != null) {
                measureItem(view);
                height = view.getMeasuredHeight();
            }
        }
        // The floor is 36 dp, e.g. 72 px at density 2, so a 50 px item view still gets a 72 px
        // row.
        itemHeight = Math.max(height, (int) dp(MIN_ITEM_HEIGHT_DP));
        return itemHeight;
    }

    private int contentWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private void measureItem(View view) {
        int width = contentWidth();
        // Width is exact once the view has a width; height is always unspecified so each item
        // reports its natural height.
        view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The item views are never attached, so they are laid out here to draw at their measured
        // size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        // E.g. 72 px rows, 5 visible items and no padding ask for 360 px.
        int desiredHeight = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        // Top of the centre row: a 360 px view with 72 px rows gives 144.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        // One row more than half the visible count on each side, e.g. 7 rows for 5 visible items,
        // so rows partly scrolled in at the edges are still drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index);
            if (view == null) {
                continue;
            }
            measureItem(view);
            // scrollingOffset shifts every row together between whole-item steps.
            int top = centerTop + i * height + scrollingOffset;
            if (top + height < 0 || top > getHeight()) {
                continue;
            }
            int save = canvas.save();
            // The clip keeps a row, and any view taller than it, inside its slot and the padding.
            canvas.clipRect(getPaddingLeft(), Math.max(top, getPaddingTop()), getPaddingLeft() + contentWidth(),
                    Math.min(top + height, getHeight() - getPaddingBottom()));
            // A view shorter than the row is centred vertically within it.
            canvas.translate(getPaddingLeft(), top + (height - view.getMeasuredHeight()) / 2f);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        // 中间选中框的上下两条线
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
        // The lines frame the fixed centre row and do not move with scrollingOffset.
        canvas.drawLine(getPaddingLeft(), centerTop + height, getWidth() - getPaddingRight(), centerTop + height, linePaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

/*
 * Stand-in for PullToRefreshBase of handmark's Android-PullToRefresh library (not served by any
 * registry). Own code written from the app's calls: a LinearLayout holding the refreshable view
 * between a header and a footer label. Pulling the refreshable view past its start (or end) and
 * letting go refreshes from that end and calls the refresh listener; setRefreshing does the same
 * from code for the current mode's end, and onRefreshComplete ends it.
 *
 * Layouts carry no mode attribute, so the mode starts as BOTH (pull down refreshes, pull up loads
 * more, as the app's two-way listeners expect); setMode narrows it.
 * Code (and tests) can perform a whole pull with performPullDown() / performPullUp().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Separate callbacks for a pull from the start (down) and from the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_DISTANCE_DP = 64f;

    private T refreshableView;
    private LoadingView headerView;
    private LoadingView footerView;
    private Mode mode = Mode.BOTH;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener2<T> onRefreshListener2;

    private int touchSlop;
    private float pullDistance;
    private float initialMotion;
    private Mode pullingFrom;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;

        headerView = new LoadingView(context, "下拉刷新");
        footerView = new LoadingView(context, "上拉加载");
        refreshableView = createRefreshableView(context, attrs);
        // Made from this view's attributes, the inner view would take this view's id too.
        if (refreshableView.getId() == View.NO_ID || refreshableView.getId() == getId()) {
            refreshableView.setId(android.R.id.list);
        }
        addView(headerView, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        addView(refreshableView, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : 0,
                vertical ? 0 : LayoutParams.MATCH_PARENT, 1f));
        addView(footerView, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that scrolls and is refreshed (a ListView, GridView ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Direction in which the refreshable view scrolls, and so the direction of a pull. */
    public abstract Orientation getPullToRefreshScrollDirection();

    /** Whether the refreshable view shows its very start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The labels of the header (includeStart) and/or footer (includeEnd), set together. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        List<ILoadingLayout> layouts = new ArrayList<ILoadingLayout>();
        if (includeStart) {
            layouts.add(headerView);
        }
        if (includeEnd) {
            layouts.add(footerView);
        }
        return new LoadingLayoutProxy(layouts);
    }

    /** Which ends may be pulled. BOTH makes the start the current end. */
    public final void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.BOTH) {
            currentMode = Mode.PULL_FROM_START;
        } else if (mode != Mode.DISABLED) {
            currentMode = mode;
        }
    }

    /** Chooses the end that the next setRefreshing refreshes from. */
    public final void setCurrentMode(Mode currentMode) {
        this.currentMode = currentMode;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Starts a refresh from the current mode's end and calls the listener, unless one is running.
     * doScroll only concerns the animation of the library; nothing is animated here.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            startRefreshing(currentMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
        }
    }

    /** Ends the running refresh and hides its label. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, null);
        }
    }

    /** A whole pull from the start, as if the user pulled down far enough and let go. */
    public final boolean performPullDown() {
        return performPull(Mode.PULL_FROM_START);
    }

    /** A whole pull from the end, as if the user pulled up far enough and let go. */
    public final boolean performPullUp() {
        return performPull(Mode.PULL_FROM_END);
    }

    private boolean performPull(Mode from) {
        if (isRefreshing() || !permits(from)) {
            return false;
        }
        startRefreshing(from);
        return true;
    }

    private boolean permits(Mode from) {
        return from == Mode.PULL_FROM_START ? mode.permitsPullFromStart() : mode.permitsPullFromEnd();
    }

    private void startRefreshing(Mode from) {
        currentMode = from;
        setState(State.REFRESHING, from);
        if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State state, Mode from) {
        this.state = state;
        headerView.show(from == Mode.PULL_FROM_START ? state : State.RESET);
        footerView.show(from == Mode.PULL_FROM_END ? state : State.RESET);
    }

    // ---- touch: a pull starts when the refreshable view is at the end being pulled ----

    private float motionOf(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    /** The end a move of diff (positive: towards the end of the content) would pull, or null. */
    private Mode pullFor(float diff) {
        if (diff > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (diff < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = motionOf(event);
                pullingFrom = null;
                break;
            case MotionEvent.ACTION_MOVE:
                pullingFrom = pullFor(motionOf(event) - initialMotion);
                break;
            default:
                break;
        }
        return pullingFrom != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. the list is empty.
                initialMotion = motionOf(event);
                pullingFrom = null;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float diff = motionOf(event) - initialMotion;
                if (pullingFrom == null) {
                    pullingFrom = pullFor(diff);
                }
                if (pullingFrom != null) {
                    setState(Math.abs(diff) >= pullDistance ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH,
                            pullingFrom);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                Mode from = pullingFrom;
                pullingFrom = null;
                if (from == null) {
                    return false;
                }
                if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing(from);
                } else {
                    setState(State.RESET, null);
                }
                return true;
            }
            default:
                return pullingFrom != null;
        }
    }

    // ---- state: kept under this view's own id, so several lists in one layout do not clash ----

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putString("mode", mode.name());
        bundle.putString("current_mode", currentMode.name());
        SparseArray<Parcelable> children = new SparseArray<Parcelable>();
        refreshableView.saveHierarchyState(children);
        bundle.putSparseParcelableArray("children", children);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable saved) {
        if (!(saved instanceof Bundle)) {
            super.onRestoreInstanceState(saved);
            return;
        }
        Bundle bundle = (Bundle) saved;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setMode(Mode.valueOf(bundle.getString("mode")));
        currentMode = Mode.valueOf(bundle.getString("current_mode"));
        SparseArray<Parcelable> children = bundle.getSparseParcelableArray("children");
        if (children != null) {
            refreshableView.restoreHierarchyState(children);
        }
    }

    /** Header or footer: one line of text, shown only while pulling or refreshing from its end. */
    private static final class LoadingView extends TextView implements ILoadingLayout {
        private CharSequence pullLabel;
        private CharSequence releaseLabel = "松开刷新";
        private CharSequence refreshingLabel = "正在加载…";
        private CharSequence lastUpdatedLabel;

        LoadingView(Context context, CharSequence pullLabel) {
            super(context);
            this.pullLabel = pullLabel;
            setGravity(Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setVisibility(GONE);
        }

        void show(State state) {
            CharSequence label;
            switch (state) {
                case PULL_TO_REFRESH:
                    label = pullLabel;
                    break;
                case RELEASE_TO_REFRESH:
                    label = releaseLabel;
                    break;
                case REFRESHING:
                    label = refreshingLabel;
                    break;
                default:
                    setVisibility(GONE);
                    return;
            }
            setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
            setVisibility(VISIBLE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }
    }

    /** Hands each label on to several loading views. */
    private static final class LoadingLayoutProxy implements ILoadingLayout {
        private final List<ILoadingLayout> layouts;

        LoadingLayoutProxy(List<ILoadingLayout> layouts) {
            this.layouts = layouts;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (ILoadingLayout layout : layouts) {
                layout.setLastUpdatedLabel(label);
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (ILoadingLayout layout : layouts) {
                layout.setPullLabel(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (ILoadingLayout layout : layouts) {
                layout.setRefreshingLabel(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (ILoadingLayout layout : layouts) {
                layout.setReleaseLabel(releaseLabel);
            }
        }
    }
}

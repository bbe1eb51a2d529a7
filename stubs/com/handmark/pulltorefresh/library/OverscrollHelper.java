/*
 * Stand-in for OverscrollHelper of handmark's Android-PullToRefresh library (not served by any
 * registry). The library uses it for the elastic over-scroll effect of the refreshable view; this
 * stand-in draws no such effect (pulls are handled by PullToRefreshBase's touch handling), so an
 * over-scroll changes nothing and the list's own scrolling stays as it was.
 */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Called by a refreshable view from its overScrollBy with the same deltas. Nothing is drawn for
     * an over-scroll here, so the call leaves the view unchanged.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
    }
}

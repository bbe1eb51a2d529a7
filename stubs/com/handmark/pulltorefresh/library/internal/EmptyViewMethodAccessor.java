/*
 * Stand-in for internal.EmptyViewMethodAccessor of handmark's Android-PullToRefresh library (not
 * served by any registry). A refreshable AdapterView that routes its own setEmptyView to the
 * wrapper implements this, so the wrapper can still reach the AdapterView's own empty-view handling.
 */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    /** Calls the AdapterView's own setEmptyView. */
    void setEmptyViewInternal(View emptyView);

    /** The public setEmptyView, which such a view hands on to its wrapper. */
    void setEmptyView(View emptyView);
}

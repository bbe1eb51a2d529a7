/*
 * A pull-to-refresh container whose refreshable view is an ExpandableListView with the id
 * android.R.id.list. On API 9 and above the list passes over-scroll to OverscrollHelper, so
 * pulling past either end drives the refresh gesture; older versions get the plain variant. Both
 * variants send setEmptyView to the outer container and expose setEmptyViewInternal to set the
 * list's own empty view. The scroll direction is fixed to vertical.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefresListView2 extends PullToRefreshAdapterViewBase {

    public PullToRefresListView2(Context context) {
        super(context);
    }

    public PullToRefresListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    protected ExpandableListView createListView(Context context,AttributeSet attrs) {
        ExpandableListView lv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new GingerbreadListView(context, attrs);
        } else {
            lv = new LegacyListView(context, attrs);
        }

        lv.setId(android.R.id.list);
        return lv;
    }
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context,attrs);
    }
    class LegacyListView extends ExpandableListView implements com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor {
        public LegacyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
        @Override
        public void setEmptyView(View emptyView) {
            // Public empty-view calls go to the container, which decides where the view goes; only
            // setEmptyViewInternal reaches the list itself.
            PullToRefresListView2.this.setEmptyView(emptyView);
        }
    }
    @TargetApi(9)
    final class GingerbreadListView extends LegacyListView {
        public GingerbreadListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The super result is returned unchanged, so normal over-scroll behavior is kept and
            // the helper only adds the pull reaction.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Let the pull-to-refresh view react to over-scrolling
            OverscrollHelper.overScrollBy(PullToRefresListView2.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }
    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        // Tells the base class to measure pulls along the vertical axis.
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}

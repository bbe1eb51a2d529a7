/*
 * A ListView over a flat list built from sections, each a header row followed by that section's
 * rows, with the current section's header drawn again over the top of the list.
 * PinnedHeaderAdapter maps flat positions to a section and row by walking the section counts from
 * the start. The view is its own scroll listener: each onScroll calls updatePinnedHeader, which
 * finds the section of the first visible row, fetches and measures its header view, and computes a
 * negative offset once the next header reaches it. dispatchDraw then draws that header after the
 * children. A data change or a new adapter clears the cached section so the header is fetched
 * again.
 */
package com.brarenor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分段列表：每段先是段头，再是该段的行；滚动时当前段的段头固定在列表顶部，下一段段头到达时把它顶上去。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 分段数据的适配器，同时也是分段点击的回调：
     * 子类按段提供数据（getSectionCount 等），作为点击回调时重写 onItemClick / onHeaderClick。
     * 未重写时没有分段，点击不做处理。
     */
    public static abstract class PinnedHeaderAdapter extends BaseAdapter {

        /**
         * These view types go with the 2 returned by getViewTypeCount, so ListView recycles header
         * views and row views separately.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public int getSectionCount() {
            return 0;
        }

        public int getCountForSection(int section) {
            return 0;
        }

        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            return null;
        }

        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            return null;
        }

        public Object getItem(int section, int position) {
            return null;
        }

        public long getItemId(int section, int position) {
            return 0;
        }

        /**
         * 点击某段第 position 行（从 0 计，不含段头）
         */
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
        }

        /**
         * 点击段头
         */
        public void onHeaderClick(AdapterView<?> parent, View view, int section, long id) {
        }

        /**
         * 列表位置 position 所在的段
         */
        public final int getSectionForPosition(int position) {
            // Linear walk in which each section takes one header position plus its rows. With
            // sections of 2 and 3 rows, positions 0-2 are section 0 and 3-6 are section 1.
            int start = 0;
            for (int section = 0, count = getSectionCount(); section < count; section++) {
                int end = start + 1 + getCountForSection(section);
                if (position < end) {
                    return section;
                }
                start = end;
            }
            // A position past the last section, or any position when there are no sections, gives
            // -1.
            return -1;
        }

        /**
         * 列表位置 position 在段内的行号；段头为 -1
         */
        public final int getPositionInSection(int position) {
            int start = 0;
            for (int section = 0, count = getSectionCount(); section < count; section++) {
                int end = start + 1 + getCountForSection(section);
                if (position < end) {
                    // Subtracts the header slot. With the sections above, position 3 gives -1 (the
                    // header) and position 5 gives 1.
                    return position - start - 1;
                }
                start = end;
            }
            return -1;
        }

        public final boolean isSectionHeader(int position) {
            // The section check keeps positions past the end, which also give -1, from counting as
            // headers.
            return getSectionForPosition(position) >= 0 && getPositionInSection(position) == -1;
        }

        @Override
        public final int getCount() {
            // Each section adds one for its header, so sections of 2 and 3 rows give a count of 7.
            int count = 0;
            for (int section = 0, sections = getSectionCount(); section < sections; section++) {
                count += 1 + getCountForSection(section);
            }
            return count;
        }

        @Override
        public final Object getItem(int position) {
            int positionInSection = getPositionInSection(position);
            // Header positions have no item and return null.
            return positionInSection < 0 ? null : getItem(getSectionForPosition(position), positionInSection);
        }

        @Override
        public final long getItemId(int position) {
            int positionInSection = getPositionInSection(position);
            // Header positions use their flat position as their id.
            return positionInSection < 0 ? position : getItemId(getSectionForPosition(position), positionInSection);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int section = getSectionForPosition(position);
            int positionInSection = getPositionInSection(position);
            if (positionInSection < 0) {
                return getSectionHeaderView(section, convertView, parent);
            }
            return getItemView(section, positionInSection, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
        }
    }

    private PinnedHeaderAdapter adapter;
    private OnScrollListener scrollListener;
    private View pinnedHeader;
    private int pinnedSection = -1;
    private int pinnedOffset;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clearing the cached section makes the next updatePinnedHeader fetch the header view
            // again from the changed data.
            pinnedSection = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedSection = -1;
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
        // Registering through super means the list's scroll events always reach onScroll here.
        // Callers' listeners go through the override below instead.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        // Any other adapter type is still handed to ListView, but no header is pinned.
        adapter = listAdapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) listAdapter : null;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Dropping the cached view keeps a header from the old adapter from being passed back as
        // convertView.
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(listAdapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener; both scroll callbacks here forward to it, so pinning keeps
        // working when callers set their own listener.
        scrollListener = listener;
    }

    /**
     * 分段点击：段头回调 onHeaderClick，行回调 onItemClick（带段号与段内行号）
     */
    public void setOnItemClickListener(final PinnedHeaderAdapter listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                // Clicked positions include ListView header views, so these are subtracted before
                // mapping. Footer positions fall past the last section and are ignored.
                int adapterPosition = position - getHeaderViewsCount();
                int section = adapter.getSectionForPosition(adapterPosition);
                if (section < 0) {
                    return;
                }
                int positionInSection = adapter.getPositionInSection(adapterPosition);
                if (positionInSection < 0) {
                    listener.onHeaderClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, positionInSection, id);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // firstVisibleItem counts ListView header views, so these are subtracted to get an adapter
        // position.
        updatePinnedHeader(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
    }

    private void updatePinnedHeader(int firstPosition, int visibleCount) {
        // No header is pinned while ListView header views are still at the top, while the adapter
        // is empty, or while nothing is visible.
        if (adapter == null || adapter.getCount() == 0 || firstPosition < 0 || visibleCount == 0) {
            pinnedHeader = null;
            pinnedSection = -1;
            return;
        }
        int section = adapter.getSectionForPosition(firstPosition);
        if (section < 0) {
            pinnedHeader = null;
            pinnedSection = -1;
            return;
        }
        if (pinnedHeader == null || section != pinnedSection) {
            // The header view is fetched only when the section changes. The previous pinned view
            // is passed as convertView so the adapter can reuse it.
            pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
            if (pinnedHeader != null) {
                // It is measured and laid out by hand because the pinned view is never added as a
                // child.
                measureHeader(pinnedHeader);
            }
        }
        if (pinnedHeader == null) {
            return;
        }
        // 下一段的段头进入固定段头的范围时，把固定段头往上顶
        pinnedOffset = 0;
        int headerHeight = pinnedHeader.getMeasuredHeight();
        // Finds the first section header below the top row. Child index i matches position
        // firstPosition + i because both count from the first visible row.
        for (int i = 1; i < visibleCount; i++) {
            if (adapter.isSectionHeader(firstPosition + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < headerHeight) {
                    // Example: a 40px pinned header with the next header's top at 25px gives an
                    // offset of -15, sliding the pinned header up by 15px.
                    pinnedOffset = next.getTop() - headerHeight;
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader(View header) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is fixed to the list's inner width, and the height is left unspecified so the
        // header takes its natural height.
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pinnedHeader != null) {
            // Measured again after a size change so the pinned header matches the list's new
            // width.
            measureHeader(pinnedHeader);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && adapter != null && adapter.getCount() > 0) {
            int saveCount = canvas.save();
            // pinnedOffset is 0 or negative and moves the header up by the amount the next header
            // overlaps it.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}

// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager, a JCenter library not served
// here): a RecyclerView layout manager that flows items into rows, at most maxViewsInRow per row,
// each item placed in its row by the gravity resolver, each row placed by the row strategy.
// The short public fields and the static c(context) are the R8 names some callers keep:
// e = gravity resolver, f = scrolling enabled, g = max views in a row, i = orientation.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    public static final int STRATEGY_DEFAULT = 1;
    public static final int STRATEGY_FILL_VIEW = 2;
    public static final int STRATEGY_FILL_SPACE = 4;
    public static final int STRATEGY_CENTER = 5;
    public static final int STRATEGY_CENTER_DENSE = 6;

    public IChildGravityResolver e;
    public boolean f = true;
    public Integer g;
    public int i = HORIZONTAL;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private int rowStrategy = STRATEGY_DEFAULT;
    private int scrollOffset;
    private int contentHeight;

    ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(new ChipsLayoutManager());
    }

    public static Builder c(Context context) {
        return newBuilder(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    private int gravityOf(int position) {
        return e != null ? e.getItemGravity(position) : childGravity;
    }

    /** Lays every item out: rows left to right (right to left in RTL), wrapped at the width. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is measured and attached in each pass, visible or not, and scrolling only
        // shifts the attached views, whereas the library's manager fills just the visible area and
        // recycles items that scroll off.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        boolean rtl = getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int max = g == null ? Integer.MAX_VALUE : g;
        int top = getPaddingTop();
        int position = 0;
        while (position < count) {
            int rowStart = position;
            int used = 0;
            int rowHeight = 0;
            java.util.List<View> row = new java.util.ArrayList<>();
            while (position < count && row.size() < max) {
                View v = recycler.getViewForPosition(position);
                addView(v);
                measureChildWithMargins(v, 0, 0);
                int w = getDecoratedMeasuredWidth(v);
                if (!row.isEmpty() && used + w > right - left) {
                    removeAndRecycleView(v, recycler);
                    break;
                }
                row.add(v);
                used += w;
                rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(v));
                position++;
            }
            int free = Math.max(0, right - left - used);
            // Only the two centre strategies and STRATEGY_FILL_SPACE change a row here, so
            // STRATEGY_FILL_VIEW packs items at the start like the default, whereas the library
            // stretches the views to fill the row.
            int lead = rowStrategy == STRATEGY_CENTER || rowStrategy == STRATEGY_CENTER_DENSE ? free / 2 : 0;
            int gap = rowStrategy == STRATEGY_FILL_SPACE && row.size() > 1 ? free / (row.size() - 1) : 0;
            int x = rtl ? right - lead : left + lead;
            for (int k = 0; k < row.size(); k++) {
                View v = row.get(k);
                int w = getDecoratedMeasuredWidth(v);
                int h = getDecoratedMeasuredHeight(v);
                int vertical = gravityOf(rowStart + k) & Gravity.VERTICAL_GRAVITY_MASK;
                int y = top;
                if (vertical == Gravity.BOTTOM) y = top + rowHeight - h;
                else if (vertical == Gravity.CENTER_VERTICAL) y = top + (rowHeight - h) / 2;
                int l = rtl ? x - w : x;
                layoutDecoratedWithMargins(v, l, y - scrollOffset, l + w, y - scrollOffset + h);
                x = rtl ? x - w - gap : x + w + gap;
            }
            top += rowHeight;
        }
        contentHeight = top + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxScroll) {
            offsetChildrenVertical(scrollOffset - maxScroll);
            scrollOffset = maxScroll;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return f && i == HORIZONTAL;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int next = Math.max(0, Math.min(maxScroll, scrollOffset + dy));
        int moved = next - scrollOffset;
        scrollOffset = next;
        offsetChildrenVertical(-moved);
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        View v = findViewByPosition(position);
        if (v != null) {
            Rect r = new Rect();
            getDecoratedBoundsWithMargins(v, r);
            scrollOffset = Math.max(0, scrollOffset + r.top - getPaddingTop());
        }
        requestLayout();
    }

    public static class Builder {
        /** The manager being built (kept under both names some callers use). */
        public final ChipsLayoutManager chipsLayoutManager;
        public final ChipsLayoutManager c;
        public Integer gravity;
        public Integer b;

        Builder(ChipsLayoutManager manager) {
            this.chipsLayoutManager = manager;
            this.c = manager;
        }

        public Builder setChildGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            chipsLayoutManager.f = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            if (maxViewsInRow < 1) throw new IllegalArgumentException("maxViewsInRow should be positive, but is = " + maxViewsInRow);
            chipsLayoutManager.g = maxViewsInRow;
            return this;
        }

        public Builder u(int maxViewsInRow) {
            return setMaxViewsInRow(maxViewsInRow);
        }

        /**
         * Orientation here only turns vertical scrolling off when it is not HORIZONTAL; items are
         * still flowed into rows, while the library lays them out in columns for VERTICAL.
         */
        public Builder setOrientation(int orientation) {
            chipsLayoutManager.i = orientation;
            return this;
        }

        /** How a row's leftover width is spread: packed at the start, centred, or between the items. */
        public Builder setRowStrategy(int rowStrategy) {
            chipsLayoutManager.rowStrategy = rowStrategy;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            chipsLayoutManager.e = resolver;
            return this;
        }

        public ChipsLayoutManager build() {
            Integer g = gravity != null ? gravity : b;
            if (g != null) chipsLayoutManager.childGravity = g;
            return chipsLayoutManager;
        }
    }
}

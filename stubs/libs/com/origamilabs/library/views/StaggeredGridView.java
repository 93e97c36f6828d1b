// Stand-in for StaggeredGridView (com.origamilabs.library.views, from an unpublished library): a
// vertically scrolling grid of columnCount columns; each adapter item goes to the currently
// shortest column. Item clicks and scrolls reach the listeners.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridView extends ScrollView {
    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChanged(ViewGroup view, int scrollState);

        void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout row;
    private final List<View> itemViews = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private ListAdapter adapter;
    private int columnCount = 2;
    private OnItemClickListener itemClickListener;
    private OnScrollListener scrollListener;

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColumnCount(int count) {
        if (count < 1) throw new IllegalArgumentException("Column count must be at least 1 - received " + count);
        columnCount = count;
        populate();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private void populate() {
        row.removeAllViews();
        itemViews.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int columnWidth = width > 0 ? width / columnCount : 0;
        LinearLayout[] columns = new LinearLayout[columnCount];
        int[] heights = new int[columnCount];
        for (int c = 0; c < columnCount; c++) {
            columns[c] = new LinearLayout(getContext());
            columns[c].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[c], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int shortest = 0;
            for (int c = 1; c < columnCount; c++) if (heights[c] < heights[shortest]) shortest = c;
            View v = adapter.getView(i, null, columns[shortest]);
            final int position = i;
            v.setOnClickListener(view -> {
                if (itemClickListener != null) itemClickListener.onItemClick(this, view, position, adapter.getItemId(position));
            });
            columns[shortest].addView(v);
            itemViews.add(v);
            if (columnWidth > 0) {
                v.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[shortest] += v.getMeasuredHeight();
            } else {
                heights[shortest] += 1;
            }
        }
        post(this::reportScroll);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && adapter != null) post(this::populate);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    private void reportScroll() {
        if (scrollListener == null) return;
        int top = getScrollY();
        int bottom = top + getHeight();
        int first = -1;
        int visible = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            int vt = v.getTop();
            int vb = v.getBottom();
            if (vb > top && vt < bottom) {
                if (first < 0) first = i;
                visible++;
            }
        }
        scrollListener.onScroll(this, Math.max(first, 0), visible, itemViews.size());
    }
}

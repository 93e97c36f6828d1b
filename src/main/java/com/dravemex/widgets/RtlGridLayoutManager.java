/*
 * Grid layout manager that takes its right-to-left decision from a_2.y("ar") rather than the
 * view's layout direction, and that smooth-scrolls with a GridSmoothScroller. Its constructors
 * only pass their arguments on to GridLayoutManager.
 */
package com.dravemex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.navigation.a_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import views.GridSmoothScroller;

public class RtlGridLayoutManager extends GridLayoutManager {

    // Constructor
    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    // Constructor
    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    // Constructor
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Returns whether the layout is in RTL mode
    @Override
    public final boolean isLayoutRTL() {
        // Evaluated on every call and not cached, so the layout direction follows whatever a_2.y
        // returns at that moment.
        boolean isAr = a_2.y("ar");
        return isAr;
    }

    // Scrolls the RecyclerView to a specific position
    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is made on each call; startSmoothScroll stops any scroll already
        // running before starting this one.
        RecyclerView.SmoothScroller smoothScroller = new GridSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

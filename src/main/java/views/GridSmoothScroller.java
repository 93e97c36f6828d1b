package views;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller RtlGridLayoutManager starts for smoothScrollToPosition: RecyclerView's
 * linear smooth scroll to the target position.
 */
public class GridSmoothScroller extends LinearSmoothScroller {

    public GridSmoothScroller(Context context) {
        super(context);
    }
}

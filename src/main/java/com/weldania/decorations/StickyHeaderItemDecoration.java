/*
 * Keeps the current day's date label pinned to the top of a message list while it scrolls. On each
 * frame, onDrawOver finds the nearest date header at or above the first visible row and paints a
 * reused copy of the separator layout over the list. It slides that copy upward as the next header
 * reaches it. After each draw pass, a posted task hides the real header row under the painted copy
 * and restores every other header. Both paths use only a MessageAdapter and its isDateHeader and
 * getDateHeaderTextForPosition helpers, and they return early for any other adapter.
 */
package com.weldania.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.R;
import com.weldania.adapters.MessageAdapter;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One inflated separator view is reused for every frame and only its text changes. It is never
     * attached to the RecyclerView, so getStickyHeaderView must measure and lay it out by hand.
     */
    private View cachedStickyView;
    private TextView cachedStickyTextView;
    /**
     * Holds the adapter position whose real header row was last set to alpha 0, or -1 when the
     * last pass hid none.
     */
    private int lastStickyHeaderPosition = -1;
    
    public StickyHeaderItemDecoration() {
        // Constructor - no external adapter reference needed
    }
    
    /**
     * No space is reserved for the pinned copy; it is painted over the rows rather than pushing
     * them down.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, 
                             @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
    
    /**
     * onDraw runs on every redraw, including each scroll frame, so the hidden and visible state of
     * the header rows is recomputed every frame.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Defer the header visibility update until after the current draw pass
        parent.post(() -> updateHeaderVisibility(parent));
    }
    
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        
        // The instanceof test also fails for a null adapter, so any list not backed by a
        // MessageAdapter gets no sticky header.
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof MessageAdapter)) {
            return;
        }
        
        MessageAdapter adapter = (MessageAdapter) parent.getAdapter();
        // The layout manager must be a LinearLayoutManager; any other type fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        
        if (layoutManager == null) return;
        
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) return;
        
        // Find the appropriate sticky header for current position
        int stickyHeaderPosition = findHeaderPosition(adapter, firstVisibleItem);
        if (stickyHeaderPosition == RecyclerView.NO_POSITION) return;
        
        // Get the sticky text from adapter using helper method
        String stickyText = adapter.getDateHeaderTextForPosition(stickyHeaderPosition);
        if (stickyText == null || stickyText.isEmpty()) return;
        
        // Create or get cached sticky header view
        View stickyView = getStickyHeaderView(parent, stickyText);
        if (stickyView == null) return;
        
        // Calculate position for sticky header
        int topOfSticky = parent.getPaddingTop();
        
        // Check if next header is approaching
        int nextHeaderPosition = findHeaderPosition(adapter, firstVisibleItem + 1);
        if (nextHeaderPosition != RecyclerView.NO_POSITION && nextHeaderPosition != stickyHeaderPosition) {
            View nextHeaderView = layoutManager.findViewByPosition(nextHeaderPosition);
            if (nextHeaderView != null) {
                int nextHeaderTop = nextHeaderView.getTop();
                // Worked push: with a copy 40 px tall and the next header's top at 25, topOfSticky
                // becomes 25 - 40 = -15. The copy then rides 15 px above the list top, as if the
                // incoming header shoves it out.
                if (nextHeaderTop < stickyView.getHeight() && nextHeaderTop > 0) {
                    topOfSticky = nextHeaderTop - stickyView.getHeight();
                }
            }
        }
        
        // Draw sticky header on canvas
        c.save();
        // The clip keeps the copy inside its own band, and the translate moves the origin there
        // because the view was laid out at (0, 0).
        c.clipRect(0, topOfSticky, parent.getWidth(), topOfSticky + stickyView.getHeight());
        c.translate(0, topOfSticky);
        stickyView.draw(c);
        c.restore();
    }
    
    private void updateHeaderVisibility(@NonNull RecyclerView parent) {
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof MessageAdapter)) {
            return;
        }
        
        MessageAdapter adapter = (MessageAdapter) parent.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        
        if (layoutManager == null) return;
        
        // First, restore visibility of all attached headers
        restoreAllHeaderVisibility(parent, layoutManager, adapter);
        
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            lastStickyHeaderPosition = -1;
            return;
        }
        
        // Find the appropriate sticky header for current position
        int stickyHeaderPosition = findHeaderPosition(adapter, firstVisibleItem);
        if (stickyHeaderPosition == RecyclerView.NO_POSITION) {
            lastStickyHeaderPosition = -1;
            return;
        }
        
        // Only hide if the sticky header position matches the first visible item
        if (stickyHeaderPosition == firstVisibleItem && adapter.isDateHeader(stickyHeaderPosition)) {
            View headerView = layoutManager.findViewByPosition(stickyHeaderPosition);
            if (headerView != null && adapter.isDateHeader(stickyHeaderPosition)) {
                headerView.setAlpha(0f);
                lastStickyHeaderPosition = stickyHeaderPosition;
            }
        } else {
            lastStickyHeaderPosition = -1;
        }
    }
    
    private void restoreAllHeaderVisibility(@NonNull RecyclerView parent, @NonNull LinearLayoutManager layoutManager, @NonNull MessageAdapter adapter) {
        // Iterate through all visible children and restore visibility of headers
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                int position = layoutManager.getPosition(child);
                if (position != RecyclerView.NO_POSITION && adapter.isDateHeader(position)) {
                    if (child.getAlpha() < 1f) {
                        child.setAlpha(1f);
                    }
                }
            }
        }
    }
    
    /**
     * Returns startPosition if it is a header, otherwise the nearest header above it. It returns
     * NO_POSITION for an out-of-range start or when no header lies at or above it.
     */
    private int findHeaderPosition(MessageAdapter adapter, int startPosition) {
        if (startPosition < 0 || startPosition >= adapter.getItemCount()) {
            return RecyclerView.NO_POSITION;
        }
        
        if (adapter.isDateHeader(startPosition)) {
            return startPosition;
        }
        
        // Search backwards for the nearest header
        for (int i = startPosition; i >= 0; i--) {
            if (adapter.isDateHeader(i)) {
                return i;
            }
        }
        
        return RecyclerView.NO_POSITION;
    }
    
    /**
     * The view is inflated once, on first use, against parent for its layout params, but it is not
     * attached.
     */
    private View getStickyHeaderView(RecyclerView parent, String text) {
        if (cachedStickyView == null) {
            cachedStickyView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_date_separator, parent, false);
            cachedStickyTextView = cachedStickyView.findViewById(R.id.dateText);
        }
        
        if (cachedStickyTextView != null) {
            cachedStickyTextView.setText(text);
        }
        
        // Properly measure and layout the view
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cachedStickyView.measure(widthSpec, heightSpec);
        cachedStickyView.layout(0, 0, cachedStickyView.getMeasuredWidth(), cachedStickyView.getMeasuredHeight());
        
        return cachedStickyView;
    }
}

/*
 * Detects the soft keyboard opening or closing by comparing the window's visible height with the
 * root view's height on each global layout. ProductDetailsActivity is told only when that state
 * changes.
 */
package com.dravemex.dravemex.activities;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View rootView;
    public final ProductDetailsActivity activity;

    // threshold in dp, not px
    public final int thresholdDp;

    /**
     * Starts false, so the first layout pass reports only if the keyboard is already open.
     */
    public boolean keyboardOpen;
    public final Rect visibleFrame;

    public KeyboardVisibilityListener(View rootView, ProductDetailsActivity activity) {
        this.rootView = rootView;
        this.activity = activity;
        this.thresholdDp = 148;
        this.visibleFrame = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        // Convert threshold from dp to px
        final int thresholdPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                thresholdDp,
                rootView.getResources().getDisplayMetrics()
        );

        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int visibleHeight = visibleFrame.bottom - visibleFrame.top;

        int screenHeight = rootView.getRootView().getHeight();
        int hiddenHeight = screenHeight - visibleHeight;

        // Example: a 2000 px root with a 1200 px visible frame hides 800 px, which meets 296 px
        // and counts as open.
        boolean isOpen = hiddenHeight >= thresholdPx;

        if (isOpen == keyboardOpen) {
            return;
        }

        keyboardOpen = isOpen;
        activity.onVisibilityChanged(keyboardOpen);
    }
}

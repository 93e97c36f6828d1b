/*
 * Closes the activity's share options on any touch while the image layout is open, and returns
 * false so the view still handles the touch as usual.
 */
package com.dravemex.dravemex.activities;

import android.view.MotionEvent;
import android.view.View;

public final class ProductDetailsTouchListener implements View.OnTouchListener {
    public final ProductDetailsActivity activity;

    public ProductDetailsTouchListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.isImageLayoutOpen) {
            activity.hideShareOptions();
        }
        return false;
    }
}

/*
 * Click listener that dismisses the PopupWindow it was built with. Both modes follow the same
 * path: read AddEditAdvertiseActivity.currentProduct, then dismiss the window. The mode only tells
 * instances apart and does not change what happens.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.PopupWindow;

import com.dravemex.models.Product;

public final class PopupDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final PopupWindow window;

    public PopupDismissClickListener(PopupWindow window, int mode) {
        this.window = window;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            Product product = AddEditAdvertiseActivity.currentProduct;
            window.dismiss();
        } else {
            Product product = AddEditAdvertiseActivity.currentProduct;
            window.dismiss();
        }
    }
}

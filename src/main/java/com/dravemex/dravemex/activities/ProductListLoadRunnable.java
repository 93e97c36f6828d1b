/*
 * Runnable tied to the ProductListTabActivity held by a ProductListResponseHandler. Mode 0 asks
 * the UI thread to show the progress bar, then loads sub-categories for the current categoryId and
 * reports them to a FilterSelectionListener. Any other mode hides contentLayout and shows the
 * progress_loading view.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import com.dravemex.dravemex.R;

import app.filter.SubCategoryLoader;

public final class ProductListLoadRunnable implements Runnable {
    public final ProductListResponseHandler holder;
    public final int mode;

    public ProductListLoadRunnable(ProductListResponseHandler holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        ProductListResponseHandler sub = holder;
        if (mode == 0) {
            ProductListTabActivity act = sub.activity;
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            // runOnUiThread moves only the progress bar change to the main thread, so the
            // sub-category load below starts on whichever thread runs this.
            act.runOnUiThread(new TooltipRunnable(act, 0));
            String categoryId = String.valueOf(act.categoryId);
            SubCategoryLoader.loadSubCategories(act, categoryId,
                    new FilterSelectionListener(act, 8));
        } else {
            ProductListTabActivity act = sub.activity;
            // This branch changes views directly, so this mode must be run on the main thread.
            act.contentLayout.setVisibility(View.GONE);
            act.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
        }
    }
}

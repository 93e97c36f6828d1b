/*
 * Sizes the grid cells of the product list in SearchNewActivity by asking the activity's current
 * adapter for each position's view type.
 */
package com.dravemex.dravemex.activities;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.ProductListAdapter;

public final class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final GridLayoutManager layoutManager;
    public final SearchNewActivity activity;

    public SearchSpanSizeLookup(SearchNewActivity activity, GridLayoutManager layoutManager) {
        super();
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    // items of view type 6 take a single span, all others the full row
    @Override
    public final int getSpanSize(int position) {
        final ProductListAdapter productAdapter = activity.getProductListAdapter();

        // With no adapter yet, every position takes the full span count. With 2 spans, for
        // example, a type-6 item fills half a row.
        return (productAdapter != null && productAdapter.getItemViewType(position) == 6)
                ? 1
                : layoutManager.getSpanCount();
    }


}

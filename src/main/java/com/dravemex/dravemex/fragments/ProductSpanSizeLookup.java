/*
 * Makes items of view type 6 take one grid column and every other item take the full row: with a
 * span count of 3, a type-6 item gets 1 span and any other gets 3.
 */
package com.dravemex.dravemex.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CategoryProductsFragment fragment;

    public ProductSpanSizeLookup(CategoryProductsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.productsAdapter.getItemViewType(position) == 6
                ? 1
                : fragment.gridLayoutManager.getSpanCount();
    }
}

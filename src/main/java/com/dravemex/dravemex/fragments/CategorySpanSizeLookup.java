/*
 * Sizes grid cells for the home categories list: category container rows take their container's
 * span count, all other rows the fragment's span count.
 */
package com.dravemex.dravemex.fragments;

import androidx.recyclerview.widget.GridLayoutManager;


public final class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HomeCategoriesFragment fragment;

    public CategorySpanSizeLookup(HomeCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int pos) {
        // Category container rows start after the two header rows
        if (this.fragment.recyclerView.getAdapter().getItemViewType(pos) == 2) {
            // Position 2 reads container 0.
            return this.fragment.getCategoryContainers().get(pos - 2).getSpanCount();
        }

        return this.fragment.getSpanCount();
    }
}

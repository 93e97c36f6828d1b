/*
 * Links endless scrolling to CategoryProductsFragment: when the base listener reports the next
 * page, loadMoreIfNeeded is called unless the fragment has set isLoadingBlocked.
 */
package com.dravemex.dravemex.fragments;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravemex.utils.EndlessScrollListener;

public final class ProductPaginationListener extends EndlessScrollListener {

    // kind 0 = gridLayoutManager
    // kind 1 = linearLayoutManager
    public final int kind;
    public final CategoryProductsFragment fragment;

    /**
     * The two constructors differ only in the layout manager given to the base listener and the
     * kind recorded; both kinds act the same in onLoadMore.
     */
    public ProductPaginationListener(CategoryProductsFragment owner, GridLayoutManager lm) {
        super(lm);
        this.kind = 0;
        this.fragment = owner;
    }

    public ProductPaginationListener(CategoryProductsFragment owner, LinearLayoutManager lm) {
        super(lm);
        this.kind = 1;
        this.fragment = owner;
    }

    @Override
    public void onLoadMore(int currentPage) {
        switch (kind) {
            case 0:
                // ProductListResponseHandler sets isLoadingBlocked when it switches to its
                // follow-up request, which stops further page loads here.
                if (!fragment.isLoadingBlocked) {
                    fragment.loadMoreIfNeeded(currentPage);
                }
                break;
            default:
                if (!fragment.isLoadingBlocked) {
                    fragment.loadMoreIfNeeded(currentPage);
                }
                break;
        }
    }
}

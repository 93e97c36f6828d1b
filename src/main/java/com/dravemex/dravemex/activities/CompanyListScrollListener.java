/*
 * Loads the next page of companies as the grid scrolls. The activity's needsReload acts as an
 * in-flight flag, and it is cleared once the adapter has grown past the size recorded in
 * resultOffset.
 */
package com.dravemex.dravemex.activities;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CompanyListScrollListener extends RecyclerView.OnScrollListener {

    public final CompanyListActivity activity;

    public CompanyListScrollListener(CompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        // The flag clears only when the item count exceeds resultOffset, which then records the
        // new count.
        if (activity.needsReload && totalItemCount > activity.resultOffset) {
            activity.needsReload = false;
            activity.resultOffset = totalItemCount;
        }

        // Threshold example: pageNumber 3 and pageSize 20 give 2 * 20 * 0.3 = 12, so a load starts
        // once the first visible position passes 12; an empty company list never triggers one.
        if (!activity.needsReload && firstVisible > (activity.pageNumber - 1) * activity.pageSize * 0.3) {
            if (activity.companies.size() != 0) {
                activity.needsReload = true;
                activity.loadCompanies(CompanyListActivity.searchQuery, false);
            }
        }
    }
}

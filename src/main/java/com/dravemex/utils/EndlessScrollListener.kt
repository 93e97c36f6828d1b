package com.dravemex.utils

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.AppConfig

abstract class EndlessScrollListener : RecyclerView.OnScrollListener {
    private var visibleThreshold = 14 // The minimum amount of items to have below your current scroll position before loading more.
    private var currentPage = 0
    private var previousTotal = 0 // The total number of items in the dataset after the last load
    private var loading = true // True if we are still waiting for the last batch to finish loading.
    private var mLinearLayoutManager: LinearLayoutManager

    constructor(linearLayoutManager: LinearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager
    }

    constructor(linearLayoutManager: GridLayoutManager) {
        mLinearLayoutManager = linearLayoutManager
        // The threshold counts items, so a grid scales it by span count: 14 rows of 3 spans give
        // 42 items.
        visibleThreshold = visibleThreshold * linearLayoutManager.spanCount
    }

    /**
     * Call when the list is replaced, so the next rise in item count is taken as a finished load.
     */
    fun reset() {
        currentPage = 0
        previousTotal = 0
        loading = true
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls never trigger a load.
        if (dy < 0) return
        val totalItemCount = mLinearLayoutManager.itemCount
        val lastVisibleItemPosition = when (mLinearLayoutManager) {
            is GridLayoutManager -> (mLinearLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
            else -> mLinearLayoutManager.findLastVisibleItemPosition()
        }
        if (!AppConfig.loggingDisabled) {
            Log.d("EndlessScroll", "lastVisible=$lastVisibleItemPosition total=$totalItemCount")
        }
        // A shrinking list restarts paging. An empty list stays loading until items arrive. A
        // non-empty one may load again straight away.
        if (totalItemCount < previousTotal) {
            currentPage = 0
            previousTotal = totalItemCount
            loading = totalItemCount == 0
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        // If it isn't currently loading, we check to see if we have breached the visibleThreshold and need to reload more data.
        if (loading) return
        // With 40 items, last visible 26 and threshold 14: 26 + 14 = 40 ≥ 40, so onLoadMore(40)
        // runs.
        if (lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++
            onLoadMore(totalItemCount)
            // Blocks further loads until itemCount grows past previousTotal. A load adding no
            // items leaves it blocked until reset() or a shrink.
            loading = true
        }
    }

    // Defines the process for actually loading more data based on page.
    abstract fun onLoadMore(totalItemCount: Int)
}

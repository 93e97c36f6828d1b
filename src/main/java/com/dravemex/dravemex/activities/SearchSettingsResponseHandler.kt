/*
 * Handles the search-settings HTTP response for SearchNewActivity. onStart shows the progress bar,
 * onFailure only hides it and shows the header, and onSuccess parses the body and fills the
 * activity's groups, products and recent-searches lists. Each data section is chosen by its type,
 * and the flags it sets then decide which layouts are shown. The flags showRecent, hasPendingLoad
 * and hasInitialized are only ever set to true here, so a value left from an earlier response also
 * holds for later ones.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import android.view.View
import app.media.AppConfig
import com.dravemex.models.SearchSetting
import app.database.AppDao
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class SearchSettingsResponseHandler(val searchActivity: SearchNewActivity) : JsonHttpResponseHandler() {

    override fun onStart() {
        searchActivity.binding.searchProgressBar.visibility = View.VISIBLE
    }

    override fun onSuccess(
        statusCode: Int,
        headers: Array<Header?>?,
        response: JSONObject?
    ) {
        val recentSearches = searchActivity.recentSearches
        val groups = searchActivity.searchGroups
        val products = searchActivity.products

        searchActivity.binding.searchProgressBar.visibility = View.GONE
        searchActivity.binding.headerLayout.visibility = View.VISIBLE
        val settingResult: SearchSetting = ResponseParser.parseSearchSetting(response)
        if (!AppConfig.loggingDisabled) Log.d(
            "",
            "SERVER_RESULT --> " + settingResult
        )
        // Groups and products are cleared before the refill so a repeated response does not
        // duplicate them; recentSearches is cleared later, and only when the recent section is
        // shown.
        groups.clear()
        products.clear()
        for (data in settingResult.data) {
            when (data.type) {
                1 -> {
                    searchActivity.binding.recentSearchTitle.setText(data.title)
                    searchActivity.recentCount = data.count
                    searchActivity.recentLimit = data.max_count
                    searchActivity.showRecent = true
                }

                2 -> {
                    searchActivity.binding.searchesTitle.setText(data.title)
                    searchActivity.hasPendingLoad = true
                    groups.addAll(data.groups)
                    searchActivity.groupsAdapter?.notifyDataSetChanged()
                }

                3 -> {
                    searchActivity.binding.productsTitle.setText(data.title)
                    searchActivity.selectionIndex = data.count
                    searchActivity.hasInitialized = true
                    // Keeps at most count ads, in order: count 4 with 10 ads adds the first 4,
                    // while with only 3 ads all 3 are added.
                    if (data.ads.size > searchActivity.selectionIndex) {
                        for (i in 0 until searchActivity.selectionIndex) {
                            products.add(data.ads[i])
                        }
                    } else {
                        products.addAll(data.ads)
                    }
                    if (products.size == 0) {
                        searchActivity.binding.productsRecycler.setVisibility(View.GONE)
                    } else {
                        searchActivity.binding.productsRecycler.setVisibility(View.VISIBLE)
                    }

                    searchActivity.productListAdapter?.notifyDataSetChanged()
                }
            }
        }

        if (!searchActivity.showRecent) {
            searchActivity.binding.recentLayout.visibility = View.GONE
        } else {
            recentSearches.clear()
            // History comes from AppDao over mzadDao's database when mzadDao is set; otherwise the
            // list stays empty.
            recentSearches.addAll(
                if (searchActivity.mzadDao != null) AppDao(searchActivity.mzadDao!!.db).loadAll() else ArrayList()
            )
            searchActivity.updateRecentVisibility()
            // Reversal flips the loaded order, e.g. [a, b, c] becomes [c, b, a], before
            // updateRecentSearches runs; updateRecentVisibility above sees the same items either
            // way.
            recentSearches.reverse()
            searchActivity.updateRecentSearches()
        }
        if (!searchActivity.hasPendingLoad) {
            searchActivity.binding.groupsLayout.visibility = View.GONE
        } else {
            searchActivity.binding.groupsLayout.visibility = View.VISIBLE
        }
        if (!searchActivity.hasInitialized) {
            searchActivity.binding.popularLayout.visibility = View.GONE
        } else {
            // The popular section shows only when a type-3 section has arrived at some point and
            // the current response left at least one product.
            if (products.size == 0) {
                searchActivity.binding.popularLayout.visibility = View.GONE
            } else {
                searchActivity.binding.popularLayout.visibility = View.VISIBLE
            }
        }
        // extraLayout is nullable in the binding; the safe call skips it when it is absent.
        searchActivity.binding.extraLayout?.visibility = View.GONE
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        res: String?,
        t: Throwable?
    ) {
        searchActivity.binding.searchProgressBar.visibility = View.GONE
        searchActivity.binding.headerLayout.visibility = View.VISIBLE
    }
}

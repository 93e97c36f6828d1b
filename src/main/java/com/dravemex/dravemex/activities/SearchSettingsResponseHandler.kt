package com.dravemex.dravemex.activities

import android.util.Log
import android.view.View
import app.media.AppConfig
import com.dravemex.models.SearchSetting
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header as HttpHeader
import com.loopj.android.http.JsonHttpResponseHandler as JsonResponseHandler
import org.json.JSONObject

/**
 * Fills the search screen's recent, group and ads sections from the search-settings response.
 */
class SearchSettingsResponseHandler(val searchActivity: SearchNewActivity) : JsonResponseHandler() {

    override fun onStart() {
        searchActivity.binding.progress.visibility = View.VISIBLE
    }

    override fun onSuccess(
        statusCode: Int,
        headers: Array<HttpHeader?>?,
        response: JSONObject?
    ) {
        val recentSearches = searchActivity.recentSearches
        val groups = searchActivity.groups
        val products = searchActivity.products

        searchActivity.binding.progress.visibility = View.GONE
        searchActivity.binding.contentLayout.visibility = View.VISIBLE
        val settingResult: SearchSetting = ResponseParser.parseSearchSetting(response)
        if (!AppConfig.loggingEnabled) Log.d(
            "",
            "SERVER_RESULT --> " + settingResult
        )
        // Groups and products are cleared before refilling. Recent searches are replaced only when
        // a type-1 section arrives.
        groups.clear()
        products.clear()
        for (data in settingResult.data) {
            when (data.type) {
                1 -> {
                    searchActivity.binding.recentTitle.setText(data.title)
                    searchActivity.recentCount = data.count
                    searchActivity.maxCount = data.max_count
                    searchActivity.hasSearches = true
                }

                2 -> {
                    searchActivity.binding.groupTitle.setText(data.title)
                    searchActivity.hasGroups = true
                    groups.addAll(data.groups)
                    searchActivity.groupAdapter?.notifyDataSetChanged()
                }

                3 -> {
                    searchActivity.binding.adsTitle.setText(data.title)
                    searchActivity.adsCount = data.count
                    searchActivity.hasAds = true
                    // Ads are capped at count. For example, 10 ads with a count of 6 keep the
                    // first 6. When count is at least the number of ads, all are kept.
                    if (data.ads.size > searchActivity.adsCount) {
                        for (i in 0 until searchActivity.adsCount) {
                            products.add(data.ads[i])
                        }
                    } else {
                        products.addAll(data.ads)
                    }
                    if (products.size == 0) {
                        searchActivity.binding.adsRecycler.setVisibility(View.GONE)
                    } else {
                        searchActivity.binding.adsRecycler.setVisibility(View.VISIBLE)
                    }

                    searchActivity.resultAdapter?.notifyDataSetChanged()
                }
            }
        }

        if (!searchActivity.hasSearches) {
            searchActivity.binding.recentContainer.visibility = View.GONE
        } else {
            // Recent searches come from the dao, or from an empty list when there is none. They
            // are then reversed, so the dao's last entry shows first.
            recentSearches.clear()
            recentSearches.addAll(
                if (searchActivity.dao != null) searchActivity.dao!!.all else ArrayList()
            )
            searchActivity.refreshRecentEmptyState()
            recentSearches.reverse()
            searchActivity.refreshSearchLayout()
        }
        if (!searchActivity.hasGroups) {
            searchActivity.binding.groupContainer.visibility = View.GONE
        } else {
            searchActivity.binding.groupContainer.visibility = View.VISIBLE
        }
        if (!searchActivity.hasAds) {
            searchActivity.binding.adsContainer.visibility = View.GONE
        } else {
            // A flagged ads section is still hidden when no products were added.
            if (products.size == 0) {
                searchActivity.binding.adsContainer.visibility = View.GONE
            } else {
                searchActivity.binding.adsContainer.visibility = View.VISIBLE
            }
        }
        // Hidden on every successful response, whatever sections arrived.
        searchActivity.binding.emptyState.visibility = View.GONE
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<HttpHeader?>?,
        res: String?,
        t: Throwable?
    ) {
        // On failure the lists are left untouched, and the content shows whatever they already
        // hold.
        searchActivity.binding.progress.visibility = View.GONE
        searchActivity.binding.contentLayout.visibility = View.VISIBLE
    }
}

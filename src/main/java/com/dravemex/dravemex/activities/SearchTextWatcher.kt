/*
 * Text watcher whose kind decides what it searches and how. Kind 0 treats target as
 * PromotedAdsCategoryListActivity and auxiliary as its CategoryAdapter5; after each change it
 * toggles the title view and passes the text to a SearchFilter. Other kinds treat target as
 * MyAdsFragment, filter its ads while the text changes, and afterwards only toggle the auxiliary
 * ImageView. beforeTextChanged does nothing for any kind.
 */
package com.dravemex.dravemex.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.adapters.CategoryAdapter5
import app.filter2.SearchFilter
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.MyAdsFragment
import com.dravemex.models.Product
import com.dravemex.utils.AppUtility
import java.util.Locale

class SearchTextWatcher(val kind: Int, val target: Any, val auxiliary: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            1 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {}
            else -> {
                var target = target as MyAdsFragment
                val allAds = target.allAds
                // With no loaded ads the search does nothing and the current view stays as it is.
                if (!allAds.isEmpty()) {
                    val searchText = s.toString()
                    target.showOnlyView(target.adsRecyclerView)

                    val filteredDialects = ArrayList<Product>()
                    for (each in allAds) {
                        // Matching is a case-insensitive substring test on the product name, using
                        // Locale.ROOT so the device language does not change results; "Car"
                        // matches "Red car".
                        if (each.productName.lowercase(Locale.ROOT).contains(searchText.lowercase(Locale.ROOT))) {
                            filteredDialects.add(each)
                        }
                    }
                    target.ads.clear()
                    // Empty text restores the full list instead of the filtered one.
                    if (searchText.isEmpty()) {
                        target.ads.addAll(allAds)
                    } else {
                        target.ads.addAll(filteredDialects)
                    }
                    target.adapter!!.notifyDataSetChanged()
                    // When nothing matches, the empty view replaces the list, with its message
                    // translated if the fragment has a message view.
                    if (target.ads.isEmpty()) {
                        if (target.emptyMessageView != null) {
                            target.emptyMessageView!!.text = AppUtility.translate(
                                target.requireContext(),
                                target.getString(R.string.empty_list)
                            )
                        }
                        target.showOnlyView(target.emptyView)
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val target = target as PromotedAdsCategoryListActivity
                (target.binding.titleView as AppCompatImageView).setVisibility(
                    if (s != null && s.length > 0) View.VISIBLE else View.GONE
                )
                val adapter = auxiliary as CategoryAdapter5
                SearchFilter(adapter, 15).filter(java.lang.String.valueOf(s))
            }
            else -> {
                (auxiliary as ImageView).setVisibility(
                    if (s.toString().length > 0) View.VISIBLE else View.GONE
                )
            }
        }
    }
}

package com.dravemex.dravemex.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.adapters.PromotedCategoryAdapter

/**
 * The promoted-ads category list's search field (kind 0): each change filters the list by the
 * typed text, and the clear button shows while there is text.
 */
class CategorySearchWatcher(
    val kind: Int,
    val activity: PromotedAdsCategoryListActivity,
    val adapter: PromotedCategoryAdapter,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        adapter.filter(text)
        (activity.binding.titleView as View).visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}

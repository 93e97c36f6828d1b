package com.dravemex.dravemex.activities

import android.view.View
import com.dravemex.custom.CustomEditText

/**
 * The promoted-ads category list's clear button (kind 1): empties the search field, which shows
 * the whole list again.
 */
class ClearSearchClick(val activity: PromotedAdsCategoryListActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        (activity.binding.layoutView as CustomEditText).setText("")
    }
}

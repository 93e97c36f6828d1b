package com.dravemex.dravemex.activities

import androidx.recyclerview.widget.GridLayoutManager

class ChooseSubCategorySpanSizeLookup(val activity: ChooseSubCategoryNew, val wideLayout: Boolean, val defaultSpan: Int) : GridLayoutManager.SpanSizeLookup() {


    override fun getSpanGroupIndex(position: Int, spanCount: Int): Int {
        // The group is the row that holds the position, counting each item's span size.
        return super.getSpanGroupIndex(position, spanCount)
    }


    override fun getSpanSize(position: Int): Int {
        // View types 31 and 41 take wider spans, larger still on wide layouts. All others use
        // defaultSpan.
        when (activity.adapter!!.getItemViewType(position)) {
            31 -> return if (wideLayout) 4 else 2
            41 -> return if (wideLayout) 5 else 3
        }
        return defaultSpan
    }
}

/*
 * Runnable that updates a ChooseSubCategoryNew screen according to mode. Mode 0 shows its progress
 * bar. Any other mode drains the activity's pending page, appends it to the adapter's items and
 * notifies only the inserted range. Mode 1 also puts a null entry before the page.
 */
package com.dravemex.dravemex.activities

import android.view.View
import app.adapters.ChooseSubCategoryAdapter
import com.dravemex.models.Product

class GalleryAdapter(val chooseSubCategory: ChooseSubCategoryNew, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> chooseSubCategory.progressBar!!.visibility = View.VISIBLE
            1 -> {
                val adapter: ChooseSubCategoryAdapter = chooseSubCategory.adapter!!
                val pageProducts: List<Any?> = chooseSubCategory.drainPage()
                val list: MutableList<Any?> = adapter.items
                val sizeBefore = list.size
                // Example: 10 items and a 5-product page give a null at index 10 and products at
                // 11–15, so notifyItemRangeInserted(10, 6) is called.
                list.add(null as Product?)
                list.addAll(pageProducts)
                adapter.notifyItemRangeInserted(sizeBefore, list.size - sizeBefore)
            }
            else -> {
                val adapter: ChooseSubCategoryAdapter = chooseSubCategory.adapter!!
                val newProducts: List<Any?> = chooseSubCategory.drainPage()
                val list: MutableList<Any?> = adapter.items
                val sizeBefore: Int = list.size
                list.addAll(newProducts)
                adapter.notifyItemRangeInserted(sizeBefore, list.size - sizeBefore)
            }
        }
    }
}

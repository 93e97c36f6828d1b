/*
 * Turns a tapped search result into navigation. In mode 0 the item must be a FilteredItem: its
 * category, optional sub-category and optional sub-sub-category are copied into Intent extras and
 * reported through AnalyticsLogger, and then a category screen starts. In any other mode the item
 * must be a SearchObject and is handed to the activity's handleSearchObject. The handler is called
 * as a plain (Any?) -> Unit, so an item whose type does not match the mode, or null, makes the
 * cast fail with an exception.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import app.analytics2.AnalyticsLogger
import app.jalrinia.TextFormatter
import com.dravemex.models.FilteredItem
import com.dravemex.models.SearchObject

/**
 * Handles a selection in [SearchNewActivity]: mode 0 opens the chosen category,
 * any other mode runs the chosen search.
 */
class SearchSelectionHandler(
    private val activity: SearchNewActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (mode) {
            0 -> {
                val filteredItemModal = item as FilteredItem
                val DEFAULT_VALUE: String = ""
                val category = filteredItemModal.category
                val subCategory = filteredItemModal.subCategory
                val subSubCategory = filteredItemModal.subSubCategory
                // A category type of exactly "2" opens CategoryProjectsActivity; any other value
                // opens the product list tabs.
                val intent = if (category.categoryType == "2") {
                    Intent(activity, CategoryProjectsActivity::class.java)
                } else {
                    Intent(activity, ProductListTabActivity::class.java)
                }
                intent.putExtra("category_id", category.catId)
                var catidparam = TextFormatter.stringOf(category.catId)
                var catnameparam = category.catName
                // Absent levels are sent to analytics as empty strings, not null.
                var subcat1param: String? = ""
                var subcat1nameparam: String? = ""
                var subcat2param: String? = ""
                var subcat2nameparam: String? = ""
                // The level starts at 5 and is raised by each deeper category that is present, so
                // the last check that matches wins. For example, a sub-sub-category without a
                // sub-category still gives 7, and a category alone stays 5.
                var categoryLevel = 5
                intent.putParcelableArrayListExtra(
                    "category_type",
                    ArrayList(category.categoryAdvertiseTypes)
                )

                if (subCategory != null) {
                    subcat1param = TextFormatter.stringOf(subCategory.catId)
                    subcat1nameparam = subCategory.catName
                    intent.putExtra("sub_category_id", subCategory.catId)
                    intent.putExtra("sub_category_name", subCategory.catName)
                    categoryLevel = 6
                }
                if (subSubCategory != null) {
                    subcat2param = TextFormatter.stringOf(subSubCategory.catId)
                    subcat2nameparam = subSubCategory.catName
                    // This id is stored as a String extra, while the sub-category id above keeps
                    // its own type, so the receiving screen must read the two with different
                    // getters.
                    intent.putExtra("sub_sub_category_id", subSubCategory.catId.toString() + "")
                    intent.putExtra("sub_sub_category_name", subSubCategory.catName)
                    categoryLevel = 7
                }
                AnalyticsLogger.logCategoryView(activity,
                    catidparam,
                    catnameparam,
                    subcat1param,
                    subcat1nameparam,
                    subcat2param,
                    subcat2nameparam,
                    categoryLevel
                )
                // Category navigation always starts with filter type 0 and an empty search string.
                intent.putExtra("product_filter_type", 0)
                intent.putExtra("searchStr", DEFAULT_VALUE)
                activity.startActivity(intent)
            }
            else -> {
                val searchObject = item as SearchObject
                activity.handleSearchObject(searchObject)
            }
        }
    }
}

/*
 * Handles the load and selection events of PropertySubCategoriesSheet. A successful load reparses
 * the categories, sets up the select-all toggle, takes the default category's subcategories and
 * installs a CategorySelectAdapter that reports back to a new instance of this class. A failed
 * load only swaps the progress bar for the list. Single picks go to fragment.sendResult, and
 * multi-select reports drive the select-all icon by count.
 */
package app.filter

import android.util.Log
import android.view.View

import app.adapters.CategorySelectAdapter
import app.media.AppConfig

import com.dravemex.models.Category
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.SubCategory
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ResponseParser

import org.json.JSONObject

/**
 * Receives data-load and adapter events for PropertySubCategoriesSheet and writes straight into
 * its fields and views.
 */
class SubCategoryCallbacks(private val fragment: PropertySubCategoriesSheet) : DataLoadFromPrefAPI, CityInterfaceNew {

    /**
     * With 4 original items, 4 reported values check select-all; with no adapter the count is 0,
     * so an empty report also checks it.
     */
    override fun multiSelectValues(values: ArrayList<*>) {
        val message = "${values.size} ${fragment.categoryAdapter?.originalItems?.size ?: 0}"
        if (!AppConfig.loggingDisabled) Log.d("checkForAllValues", message)

        fragment.updateSelectAllVisibility(values.size == (fragment.categoryAdapter?.originalItems?.size ?: 0))
    }


    /**
     * Logs the failure, hides the progress bar and reveals the list, as success does.
     */
    override fun onPrefFetchFailed() {
        if (fragment.isAdded) {
            // View changes are posted to the UI thread, whichever thread reports the failure.
            fragment.requireActivity().runOnUiThread {
                if (!AppConfig.loggingDisabled) Log.d("PARSING_ERROR", "onPrefFetchFailed: ")
                fragment.binding.progressBar.visibility = View.GONE
                fragment.binding.headerView.visibility = View.VISIBLE
                fragment.binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    override fun onPrefFetchSuccess(jsonObject: JSONObject) {
        // Clearing empties the old list object itself before the field points to the newly parsed
        // list.
        fragment.categories?.clear()

        fragment.categories = ResponseParser.parseCategories(jsonObject)


        // Configure Select All functionality
        if (fragment.filterMultiple == "1") {
            fragment.binding.bindingHolder.container.visibility = View.VISIBLE
            // The tag starts at 0 (unchecked); the click handler reads it back as an Int and
            // updateSelectAllVisibility rewrites it.
            fragment.binding.bindingHolder.container.tag = 0
            fragment.updateSelectAllVisibility(false)

            fragment.binding.bindingHolder.container.setOnClickListener {
                val isChecked = fragment.binding.bindingHolder.container.tag as Int == 1
                if (isChecked) {
                    // Deselect all
                    fragment.categoryAdapter?.applySelection(0)
                    fragment.filterIdValue = ""
                    fragment.updateSelectAllVisibility(false)
                } else {
                    // Select all
                    fragment.categoryAdapter?.applySelection(1)
                    fragment.updateSelectAllVisibility(true)
                }
            }
        } else {
            fragment.binding.bindingHolder.container.visibility = View.GONE
        }

        // Check if we should select all based on passed value
        if ((fragment.filterIdValue ?: "").contains("-1")) {
            fragment.updateSelectAllVisibility(true)
        }


        // The adapter needs requireActivity, so it is built only while attached; the visibility
        // changes at the end run either way.
        if (fragment.isAdded) {


            val categoryDefaultIndex = fragment.findCategoryIndex(fragment.defaultCategoryId)

            // getOrNull gives null for any out-of-range index, so no adapter is built when the
            // default category is not found.
            val category: Category? = fragment.categories?.getOrNull(categoryDefaultIndex)
            var subCategory: ArrayList<SubCategory>? = null

            if (category != null) {
                subCategory = category.subCategoryList as ArrayList<SubCategory>?
            }

            if (subCategory != null) {

                // A fresh callbacks object writes into the same fragment, so it behaves like this
                // one.
                fragment.categoryAdapter = CategorySelectAdapter(fragment.requireActivity(), fragment.filterIdValue, subCategory, fragment.filterMultiple, SubCategoryCallbacks(fragment))

                fragment.binding.recyclerView.adapter = fragment.categoryAdapter
            }
        }
        fragment.binding.progressBar.visibility = View.GONE
        fragment.binding.headerView.visibility = View.VISIBLE
        fragment.binding.recyclerView.visibility = View.VISIBLE
    }


    override fun selectSingleValue(tag: String, s: String) {

        // The tag and value are passed on to sendResult unchanged.
        fragment.sendResult(tag,  s)

    }
}

package com.dravemex.filters

import android.app.Activity
import android.content.Intent
import android.view.View
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.models.SharedData
import org.json.JSONObject

/**
 * Click listener for the filter screen buttons; the mode picks the action.
 * Mode 0: Apply Button (Check validity and finish)
 * Mode 1: Clear/Reset Button (Reset filters)
 * Any other mode: Close/Cancel Button (Finish without action)
 */
class FilterButtonClickListener(
    val chooser: FilterChooserNew,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> { // Apply Button
                var alertMessage = ""
                // Collect the error messages of all properties, one per line
                for (i in 0 until chooser.propertyList.size) {
                    val property = chooser.propertyList[i]
                    if (property.getFilterError().isNotEmpty()) {
                        // Errors are joined with no leading newline; errors "A" and "B" give
                        // "A\nB".
                        alertMessage += (if (alertMessage.isEmpty()) "" else "\n") + property.getFilterError()
                    }
                }

                // Called before the emptiness check, so it runs even when no property reports an
                // error.
                SharedData.showToastMessageError(chooser.application, alertMessage)
                if (alertMessage.isEmpty()) {
                    val intent = Intent().apply {
                        putExtra("filte_json", chooser.filterJson.toString())
                        putParcelableArrayListExtra("propertyList", chooser.propertyList)
                        putExtra("checkHasFilter", chooser.checkHasFilterJson.toString())
                    }
                    // The filter items are saved as JSON under "localFiltersData" only when every
                    // property passes, before the result is returned.
                    SharedPreferencesHelper.getInstance().setString("localFiltersData", Gson().toJson(chooser.filterItems))
                    chooser.setResult(Activity.RESULT_OK, intent)
                    chooser.finish()
                }
            }
            1 -> { // Clear Button
                // In bidding mode, when a product item is found, the category is reset to 0 before
                // the defaults reload.
                if (chooser.fromBidding && chooser.findProductItem() != null) {
                    chooser.categoryId = 0
                }

                // Clear State
                chooser.propertyList.clear()
                chooser.filterJson = JSONObject()
                chooser.checkHasFilterJson = JSONObject()
                // Values and views are emptied first so the reload starts from no selected
                // filters.
                chooser.containerLayout?.removeAllViews()

                // Reload Defaults
                chooser.loadFiltersFromDatabase()
            }
            else -> { // Close Button
                chooser.finish()
            }
        }
    }
}

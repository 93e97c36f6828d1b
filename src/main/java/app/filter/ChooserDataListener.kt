/*
 * Fills the property sub-category dialog once categories arrive from the preference-backed load,
 * and relays the adapter's selection events back to it. On success it parses the categories and
 * sets up the select-all toggle only when multipleFlag is "1". It then builds a CategoriesAdapter
 * that reports to a new instance of this listener, and swaps the spinner for the list. Selection
 * callbacks keep the toggle in step with how many items are checked, and they hand single picks
 * straight to returnResult.
 */
package app.filter

import android.util.Log
import android.view.View
import app.adapters.CategoriesAdapter
import app.media.AppConfig
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

/**
 * data loader listeners.
 */
class ChooserDataListener(private val dialog: PropertySubCategoryDialog) :
    DataLoadFromPrefAPI,
    CityInterfaceNew {

    override fun onPrefFetchSuccess(jsonObject: JSONObject) {
        // The old list is cleared before the freshly parsed one replaces it.
        dialog.subCategories?.clear()
        dialog.subCategories = ResponseParser.parseCategories(jsonObject)
        if (dialog.multipleFlag == "1") {
            dialog.binding.bindingHolder.container.visibility = View.VISIBLE
            // Tag 0 marks the toggle as off; the mode-4 click listener reads it to decide which
            // way to flip.
            dialog.binding.bindingHolder.container.tag = 0
            dialog.setCheckedState(false)
            dialog.binding.bindingHolder.container.setOnClickListener(
                PropertySubCategoryDialogClickListener(
                    dialog,
                    4
                )
            )
        } else {
            dialog.binding.bindingHolder.container.visibility = View.GONE
        }

        // Any "-1" in the incoming value, e.g. "-1" or "3,-1", switches the toggle on after it was
        // reset above.
        val isAllSelected = (dialog.filterIdValue ?: "").contains("-1")
        if (isAllSelected) dialog.setCheckedState(true)

        // requireActivity throws once the fragment is detached, so the adapter is only built while
        // the fragment is added.
        if (dialog.isAdded) {
            dialog.subCategories?.let { adapterIn ->
                dialog.adapter = CategoriesAdapter(
                    dialog.requireActivity(),
                    dialog.filterIdValue,
                    adapterIn,
                    dialog.multipleFlag,
                    ChooserDataListener(dialog)
                )
                dialog.binding.recyclerView.adapter = dialog.adapter
            }
        }
        // These run even when no adapter was built, so the spinner always ends.
        dialog.binding.progressBar.visibility = View.GONE
        dialog.binding.headerView.visibility = View.VISIBLE
        dialog.binding.recyclerView.visibility = View.VISIBLE
    }

    override fun onPrefFetchFailed() {
        if (dialog.isAdded) {
            dialog.requireActivity().runOnUiThread(BackgroundTask(4))
        }
    }

    override fun multiSelectValues(values: ArrayList<*>) {
        if (!AppConfig.loggingDisabled) Log.d(
            "checkForAllValues",
            "${values.size} ${dialog.adapter?.allCategories?.size ?: 0}"
        )
        // The toggle is checked only when the selected count equals the total; e.g. 4 of 4 checks
        // it and 3 of 4 clears it. With no adapter the total is taken as 0.
        dialog.setCheckedState(values.size == (dialog.adapter?.allCategories?.size ?: 0))
    }

    override fun selectSingleValue(filterId: String, filterIdValue: String) {
        dialog.returnResult(filterId, filterIdValue)
    }

}

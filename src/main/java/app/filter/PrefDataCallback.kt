/*
 * Passes preference-fetch and selection callbacks into the SubSubSubCategoriesSheet fragment it
 * holds. Mode 0 hands fetched JSON straight to onDataLoaded. Any other mode first hides the
 * progress bar, and turns an exception from loading into a no-internet toast. On failure, a
 * BackgroundTask with code 6 or 7 is posted to the UI thread, but only while the fragment is still
 * added.
 */
package app.filter

import android.util.Log
import android.view.View
import app.media.AppConfig
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.AppUtility
import org.json.JSONObject
import java.util.ArrayList

class PrefDataCallback(
    val fragment: SubSubSubCategoriesSheet,
    val mode: Int
) : DataLoadFromPrefAPI,CityInterfaceNew {

    override fun multiSelectValues(values: ArrayList<*>) {
        val count = "${values.size} ${fragment.adapter?.originalItems?.size ?: 0}"
        if (!AppConfig.loggingDisabled) Log.d("checkForAllValues", count)

        // With no adapter the total counts as 0, so an empty selection reports all selected. For
        // example, 3 of 5 selected gives false.
        val allSelected = values.size == (fragment.adapter?.originalItems?.size ?: 0)
        fragment.updateSelectAllVisibility(allSelected)
    }

    override fun selectSingleValue(tag: String, s: String) {

        fragment.sendResult(tag, s)
    }

    override fun onPrefFetchSuccess(jsonObject: JSONObject) {
        when (mode) {
            0 -> {
                SubSubSubCategoriesSheet.run { fragment.onDataLoaded(jsonObject) }
            }
            else -> {
                // Hiding the bar before parsing makes sure it disappears even when onDataLoaded
                // throws.
                fragment.viewBinding.progressBar.visibility = View.GONE
                try {
                    SubSubSubCategoriesSheet.run { fragment.onDataLoaded(jsonObject) }
                } catch (e: Exception) {
                    AppUtility.showNoInternetToast()
                }


            }
        }
    }

    override fun onPrefFetchFailed() {
        when (mode) {
            0 -> {
                // requireActivity throws on a detached fragment, so the isAdded check guards it.
                if (fragment.isAdded) {
                    fragment.requireActivity().runOnUiThread(BackgroundTask(6))

                }
            }else -> {
                if (fragment.isAdded) {
                    fragment.requireActivity().runOnUiThread(BackgroundTask(7))

                }
                // This runs even when the fragment is detached.
                fragment.viewBinding.progressBar.visibility = View.GONE
            }
        }
    }

}

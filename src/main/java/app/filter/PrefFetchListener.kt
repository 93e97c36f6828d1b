/*
 * Adapts preference-loading and selection callbacks for a ModelChooserSheet, with variant choosing
 * how loads are handled. Variant 0 passes loaded JSON straight to ModelChooserSheet.onDataLoaded.
 * Any other variant also hides the progress bar and turns an Exception from that call into a
 * no-internet toast. On failure, both variants post a BackgroundTask that shows that toast, but
 * only while the fragment is still added.
 */
package app.filter

import android.util.Log
import android.view.View
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import org.json.JSONObject

class PrefFetchListener(
    val fragment: ModelChooserSheet,
    val variant: Int
) : DataLoadFromPrefAPI, CityInterfaceNew {

    override fun onPrefFetchSuccess(jsonObject: JSONObject) {
        when (variant) {
            0 -> { ModelChooserSheet.onDataLoaded(fragment, jsonObject) }
            else -> {
                fragment.binding.progressBar.visibility = View.GONE
                try {
                    ModelChooserSheet.onDataLoaded(fragment, jsonObject)
                } catch (e: Exception) {
                    AppUtility.showNoInternetToast()
                }
            }
        }
    }

    override fun onPrefFetchFailed() {
        when (variant) {
            0 -> {
                if (fragment.isAdded) { fragment.requireActivity().runOnUiThread(BackgroundTask(0)) }
            }

            else -> {
                if (fragment.isAdded) { fragment.requireActivity().runOnUiThread(BackgroundTask(1)) }
                // The progress bar is hidden whether or not the fragment is added.
                fragment.binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun multiSelectValues(values: ArrayList<*>) {

        val message = "${values.size} ${fragment.adapter?.let { it.originalItems.size } ?: 0}"
        if (!AppConfig.loggingDisabled) {
            Log.d("checkForAllValues", message)
        }
        // The icon argument is true only when the selection size equals the adapter's original
        // item count; with no adapter that count is 0, so an empty selection also counts as all
        // selected.
        fragment.updateSelectAllIcon (
            values.size == (fragment.adapter?.let { it.originalItems.size } ?: 0)
        )
    }

    override fun selectSingleValue(tag: String, s: String) { fragment.sendResult(tag, s) }
}

/*
 * Receives load results for the motor chooser dialog: mode 0 serves the subcategory request and
 * any other mode serves the motor and model request. Failures post a BackgroundTask to the UI
 * thread, and successes hand the JSON to MotorChooserDialog.parseCategories. Selection callbacks
 * update the select-all icon or return a single pick.
 */
package app.filter

import android.util.Log
import android.view.View
import app.media.AppConfig
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.AppUtility
import org.json.JSONObject

class ChooserDataCallback(
    private val chooser: MotorChooserDialog,
    private val mode: Int
) : DataLoadFromPrefAPI, CityInterfaceNew {

    override fun onPrefFetchFailed() {
        when (mode) {
            // The isAdded check is needed because requireActivity throws once the dialog is
            // detached.
            0 -> if (chooser.isAdded) chooser.requireActivity().runOnUiThread(BackgroundTask(2))
            else -> {
                if (chooser.isAdded) chooser.requireActivity().runOnUiThread(BackgroundTask(3))
                chooser.binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onPrefFetchSuccess(jsonObject: JSONObject) {
        when (mode) {
            // Unlike the other mode, there is no catch here, so the RuntimeException that
            // parseCategories raises on bad JSON reaches the caller.
            0 -> MotorChooserDialog.parseCategories(chooser, jsonObject)
            else -> {
                chooser.binding.progressBar.visibility = View.GONE
                try {
                    MotorChooserDialog.parseCategories(chooser, jsonObject)
                } catch (_: Exception) {
                    AppUtility.showNoInternetToast()
                }
            }
        }
    }

    override fun multiSelectValues(values: ArrayList<*>) {
        val message = "${values.size} ${chooser.selectionState?.originalItems?.size ?: 0}"
        if (!AppConfig.loggingDisabled) Log.d("checkForAllValues", message)
        // Select-all shows as on only when every original item is picked, for example 5 of 5. With
        // no adapter, both counts are 0, and it also shows as on.
        chooser.setSelectAllVisibility(values.size == (chooser.selectionState?.originalItems?.size ?: 0))
    }

    override fun selectSingleValue(tag: String, s: String) {
        chooser.returnResult(tag, s)
    }
}

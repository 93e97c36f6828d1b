/*
 * Loads the motor and model list, using a JSON copy kept in shared preferences when possible and a
 * server request otherwise. The cache is used only when three checks pass: the stored update time
 * matches the one in SharedData, the stored text is non-empty, and the saved language equals the
 * device language. In that case the parsed object goes straight to the listener's
 * onPrefFetchSuccess. Otherwise a JsonResponseHandler wrapping the same listener receives the
 * reply to the post to "/get-motors-models".
 */
package app.filter

import android.app.Activity
import android.text.TextUtils
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dravemex.models.SharedData
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

open class MotorModelLoader : BaseChooserDialog() {
    /**
     * Load motors and models data
     */
    fun loadMotorsAndModels(activity: Activity?, listener: DataLoadFromPrefAPI) {
        // Stays true unless the cached JSON is parsed and delivered, so any failed check falls
        // through to the network request.
        var isExecuteAPI = true
        if (UserHelper.getLastUpdateTimeForModelListValue() == SharedData.currentUpdateTimeForMotorList) {
            if ((SharedPreferencesHelper.getInstance()
                    .getString("MotorsAndModelData", "") != null) &&
                !TextUtils.equals(
                    SharedPreferencesHelper.getInstance()
                        .getString("MotorsAndModelData", ""), ""
                )
            ) {
                if (Locale.getDefault().language ==
                    SharedPreferencesHelper.getInstance()
                        .getString("MotorsAndModelCurrentLanguage", "")
                ) {
                    try {
                        val data =
                            JSONObject(
                                SharedPreferencesHelper.getInstance()
                                    .getString("MotorsAndModelData", ""),
                            )
                        // Set only after the JSONObject constructor succeeds, so a JSONException
                        // leaves it true and the request still runs.
                        isExecuteAPI = false
                        listener.onPrefFetchSuccess(data)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        if (isExecuteAPI) {
            // call get motors and models api
            if (AppUtility.isNetworkAvailable()) {
                val callback =
                    JsonResponseHandler(listener, DEFAULT_FLAG)
                if (AppUtility.isNetworkAvailable()) {
                    ApiClient.postWithTokenRefresh(activity, "/get-motors-models", JSONObject(), callback)
                } else {
                    AppUtility.showNoInternetToast()
                }
            } else if (activity != null) {
                AppUtility.showNoInternetToast()
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0 
    }
}

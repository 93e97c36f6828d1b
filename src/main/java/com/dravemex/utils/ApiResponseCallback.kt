/*
 * Turns an OkHttp response into a JSONObject or an error message and passes it to the ApiCallback
 * on the activity's UI thread. Network failures go straight to onError2. A 401 response is handed
 * to AppUtility.showResponseMessage and never reaches the callback. When activity is null, nothing
 * is delivered to the callback in any case.
 */
package com.dravemex.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.dravemex.dravemex.activities.ActivityUtils
import app.media.AppConfig
import app.media.deleteRecursively
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Reads an API response and hands the parsed result or the error message
 * to [callback] on the UI thread.
 */
class ApiResponseCallback(
    val activity: Activity?,
    val callback: ApiCallback,
    ) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        activity?.runOnUiThread { callback.onError2(e.message) }
    }

    override fun onResponse(call: Call, response: Response) {
        val data = try {
            // Only OutOfMemoryError is caught while reading the body; any other exception from
            // reading leaves onResponse here.
            response.body!!.string()
        } catch (oom: OutOfMemoryError) {
            // Clear the cache to free space and go on with an empty body
            val context: Activity? = activity
            try {
                // A failure while deleting the cache is only printed, and the body still becomes
                // "".
                context?.let { deleteRecursively(it.cacheDir) }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            ""
        }

        if (response.code != 401) {
            if (response.isSuccessful) {
                val job = try {
                    // An empty body is parsed as "{}", so onSuccess2 gets an object with no keys.
                    // A body that is not JSON gives null instead.
                    val json = if (TextUtils.isEmpty(data)) JSONObject().toString() else data
                    JSONObject(json)
                } catch (e: Exception) {
                    val errorMsg = ActivityUtils.getErrorMessage(e, StringBuilder("JSON parse failed: "), "value")
                    if (!AppConfig.loggingDisabled) Log.d("API_ERROR", errorMsg)
                    null
                }
                activity?.runOnUiThread { callback.onSuccess2(job) }
            } else {
                val msg = try {
                    // "error_message" wins over "message"; for example {"message":"Bad"} yields
                    // "Bad". A body with neither key, or one that is not JSON, makes getString or
                    // the parser throw, and the user sees "error".
                    if (JSONObject(data).has("error_message"))
                        JSONObject(data).getString("error_message")
                    else
                        JSONObject(data).getString("message")
                } catch (e: Exception) {
                    val errorMsg = ActivityUtils.getErrorMessage(e, StringBuilder("Error response parse failed: "), "value")
                    if (!AppConfig.loggingDisabled) Log.d("API_ERROR", errorMsg)
                    "error"
                }
                activity?.runOnUiThread { callback.onError2(msg) }
            }
        } else {
            AppUtility.showResponseMessage(activity, data)
        }
    }
}

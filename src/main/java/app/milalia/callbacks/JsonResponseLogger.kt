/*
 * Async HTTP response handler that logs a successful JSON object response as a debug line, writing
 * "null" for an absent body, and skips logging when AppConfig.loggingDisabled is set.
 */
package app.milalia.callbacks

import android.util.Log

import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

import org.json.JSONObject

class JsonResponseLogger : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        val message = if (response == null) "null" else response.toString()
        if (AppConfig.loggingDisabled) {
            return
        }
        Log.d("jsonresponsetype: ", message)
    }
}

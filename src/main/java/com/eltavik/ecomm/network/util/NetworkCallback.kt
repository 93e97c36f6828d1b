package com.eltavik.ecomm.network.util

import org.json.JSONObject

/**
 * Answer of a NetworkUtils request: NetworkUtils hands over the raw answer (onSuccess /
 * onFailure), which reaches the screen as returnResultSuccess or returnResultFailed.
 */
interface NetworkCallback {
    fun onStart()

    fun returnResultSuccess(response: JSONObject)

    fun returnResultFailed(errorResponse: String)

    fun onSuccess(response: JSONObject?) {
        if (response != null) returnResultSuccess(response) else returnResultFailed("")
    }

    /** The first error title of a shop error body ({"errors":[{"title":..}]}), else the body. */
    fun onFailure(errorResponse: JSONObject?) {
        val errors = errorResponse?.optJSONArray("errors")
        val message = if (errors != null && errors.length() > 0) errors.optJSONObject(0)?.optString("title") else null
        returnResultFailed(message ?: errorResponse?.toString() ?: "")
    }
}

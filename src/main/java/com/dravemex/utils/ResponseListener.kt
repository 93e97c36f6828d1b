package com.dravemex.utils

import org.json.JSONObject

/** Outcome of a server request: the reply's JSON, or the failure message. */
interface ResponseListener {
    fun onRequestSuccess(json: JSONObject)

    fun onRequestFailed(message: String)
}

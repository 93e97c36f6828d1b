/*
 * Callback contract for an operation's outcome: success carries either a JSONObject or a message
 * string, and failure carries a message.
 */
package com.dravemex.binding.payment

import org.json.JSONObject

interface ReturnResultDataListner {
    fun returnSuccess(jsonObject: JSONObject?)
    fun returnSuccess(returnMessage: String?)
    fun returnFailed(message: String?)
}

/*
 * Open, serializable base for Gson-read replies, holding a status, a message and a WhatsApp
 * number, with defaults 1, "" and "" until parsing sets them.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ResponseMain : Serializable {
    @SerializedName("status")
    @Expose
    var status: Int = 1

    @SerializedName("message")
    @Expose
    var message: String = ""

    @SerializedName("whats_app_number")
    @Expose
    var whats_app_number: String =""
}

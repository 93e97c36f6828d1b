/*
 * Gson reply holding a message, an integer status and a list of FAQModel entries under data; each
 * stays null when absent.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FAQListResponse {
    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("data")
    @Expose
    var data: ArrayList<FAQModel>? = null
}

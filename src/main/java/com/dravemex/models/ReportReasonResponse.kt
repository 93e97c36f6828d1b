/*
 * Report reason list reply. status stays null if absent, and data starts as an empty list of
 * ReasonModel entries.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReportReasonResponse:Serializable {
    @SerializedName("status")
    @Expose
    var status: Int? = null
    @SerializedName("data")
    @Expose
    var data: ArrayList<ReasonModel> = ArrayList()
}

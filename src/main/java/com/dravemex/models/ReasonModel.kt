/*
 * Gson-mapped report reason. isCustom defaults to 0 when absent, while reasonId and reason stay
 * null unless the JSON supplies them.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReasonModel:Serializable {
    @SerializedName("isCustom")
    @Expose
    var isCustom:Int = 0
    @SerializedName("reasonId")
    @Expose
    var reasonId: Int? = null
    @SerializedName("reason")
    @Expose
    var reason: String? = null
}

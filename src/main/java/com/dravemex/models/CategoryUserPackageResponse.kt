/*
 * Top-level wrapper of the user package reply: a status and a data block, both null until set or
 * parsed.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryUserPackageResponse : Serializable {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("data")
    @Expose
    var `data`: CategoryUserPackageData? = null
}

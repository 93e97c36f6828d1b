/*
 * Gson reply that maps its data object into bidDetail, which @JvmField exposes as a plain public
 * field.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

class BidDetailResponse : ResponseMain(), Serializable {

    @Expose
    @SerializedName("data")
    @JvmField
    var bidDetail: BidDetail? = null
}

/*
 * Holds one free-plan type's name with its ad limit and used ad count; both counts stay zero when
 * absent from JSON.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryUserPackageFreePlanType : Serializable {
    @SerializedName("usedAdsCount")
    @Expose
    var usedAdsCount: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("limit")
    @Expose
    var limit: Int = 0
}

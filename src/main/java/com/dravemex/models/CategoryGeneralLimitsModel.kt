/*
 * Gson maps a status code and a data object of four counters: total and used counts for free ads
 * and for package ads.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class CategoryGeneralLimitsModel(
    @SerializedName("data") val data: Data,
    @SerializedName("status") val status: Int
) {
    data class Data(
        @SerializedName("allFreeAdsCount") val allFreeAdsCount: Long,
        @SerializedName("usedFreeAdsCount") val usedFreeAdsCount: Long,
        @SerializedName("allPackageAdsCount") val allPackageAdsCount: Long,
        @SerializedName("usedPackageAdsCount") val usedPackageAdsCount: Long
    )
}

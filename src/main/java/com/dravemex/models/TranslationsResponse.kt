/*
 * Gson shape of a reply carrying a data array of translation rows and a status code.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class TranslationsResponse(
    @SerializedName("data")
    val translations: ArrayList<TranslationsModel>,
    @SerializedName("status")
    val status:Int
){
    /**
     * Nested holder of free and package ad counts, each total paired with its used count as a
     * Long.
     */
    data class Data(
        @SerializedName("allFreeAdsCount")
        val allFreeAdsCount:Long,
        @SerializedName("usedFreeAdsCount")
        val usedFreeAdsCount:Long,
        @SerializedName("allPackageAdsCount")
        val allPackageAdsCount:Long,
        @SerializedName("usedPackageAdsCount")
        val usedPackageAdsCount:Long,
    )
}

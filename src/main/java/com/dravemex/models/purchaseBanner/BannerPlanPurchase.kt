/*
 * Gson maps a banner plan purchase response onto these classes, where a status code and message
 * wrap the nested plan and purchase ids.
 */
package com.dravemex.models.purchaseBanner

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BannerPlanPurchase(
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * Only these nested ids are Serializable, not the outer response.
     */
    data class Data(
        @SerializedName("planId")
        val planId: Int,
        @SerializedName("purchaseId")
        val purchaseId: Int
    ) : Serializable
}

/*
 * Gson model of a banner-plan response: the status, the message and the BannerPlanData list under
 * the JSON key data.
 */
package com.dravemex.models.purchaseBanner

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BannerPlan(
    @SerializedName("data")
    val `data`: List<BannerPlanData>,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) : Serializable

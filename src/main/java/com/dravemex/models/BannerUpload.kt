/*
 * Maps a banner upload response read by Gson: status, message, the banner id and the plan data
 * attached to it.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName
import com.dravemex.models.purchaseBanner.BannerPlanData

data class BannerUpload(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("bannerId") val bannerId: String,
    @SerializedName("plansData") val plansData: BannerPlanData.PlansData
)

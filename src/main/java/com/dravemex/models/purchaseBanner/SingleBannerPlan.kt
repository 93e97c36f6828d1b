/*
 * Holds a Gson-parsed response carrying one banner plan along with the server's message and status
 * code.
 */
package com.dravemex.models.purchaseBanner

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SingleBannerPlan(
    @SerializedName("data")
    val `data`: BannerPlanData,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
): Serializable

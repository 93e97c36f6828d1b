package com.dravemex.models

import com.google.gson.annotations.SerializedName

// Data class representing a plan category
data class MzadPlanCategory(
    @SerializedName("ar")
    val ar: String,
    @SerializedName("en")
    val en: String,
    @SerializedName("ar_tab")
    val ar_tab: String,
    @SerializedName("en_tab")
    val en_tab: String,
    @SerializedName("show")
    val show: Int,
    // Support number per category
    @SerializedName("support_number")
    val supportNumber: String? = null,
    // Support number for ad limit, repost and booster
    @SerializedName("support_number_adlimit_repost_booster")
    val supportNoAdlimitRepost: String,
    // Whether banner plan purchase is enabled
    @SerializedName("banner_purchase_plan_enable")
    val bannerPurchasePlanEnable: Int = 1
) {
    /**
     * No-arg form: empty texts, show and bannerPurchasePlanEnable set to 1, and supportNumber an
     * empty string rather than its null default.
     */
    constructor() : this("", "", "", "", 1, "", "", 1)
}

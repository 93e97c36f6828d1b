/*
 * Holds one banner plan parsed by Gson, with cost, period, category, position and placement fields
 * and a nested PlansData object. The last three fields have no @SerializedName, so Gson matches
 * them by field name. Their defaults apply only when the object is built through the Kotlin
 * constructor.
 */
package com.dravemex.models.purchaseBanner

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * planId, purchaseId and plansData are vars, so they can be reassigned after parsing; costs, dates
 * and placementId stay strings as received.
 */
data class BannerPlanData(
    @SerializedName("activePeriod")
    val activePeriod: Int,
    @SerializedName("planId")
    var planId : Int,
    @SerializedName("purchaseId")
    var purchaseId : Int,
    @SerializedName("categoryId")
    val categoryId: Int,
    @SerializedName("categoryName")
    val categoryName: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("activeFrom")
    val activeFrom: String,
    @SerializedName("activeTo")
    val activeTo: String,
    @SerializedName("planCost")
    val planCost: String,
    @SerializedName("position")
    val position: String,
    @SerializedName("positionId")
    val positionId: Int,
    @SerializedName("placement")
    val placement: String,
    @SerializedName("placementId")
    val placementId: String,
    @SerializedName("plansData")
    var plansData: PlansData,

    var isChecked : Boolean = false,
    var isShow : Boolean = false,
    var planType : String = "purchased"
) : Serializable {
    /**
     * This activePeriod is read from its own key, separate from the outer one.
     */
    data class PlansData(
        @SerializedName("plansCost")
        val plansCost: String,
        @SerializedName("bannerPlansCost")
        val bannerPlansCost: String,
        @SerializedName("activePeriod")
        val activePeriod: Int,
        @SerializedName("bannersData")
        var bannersData: BannersData
    ) : Serializable {

    }


}

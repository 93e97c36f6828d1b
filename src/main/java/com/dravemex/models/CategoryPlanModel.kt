/*
 * Models a plan-list reply parsed from JSON: a status and message around a list of plans, each
 * giving cost, ad quantity, active period and a nested block of plan figures.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class CategoryPlanModel(
    @SerializedName("data") val data: List<Data>,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: Int
) {

    data class Data(
        @SerializedName("activePeriod") val activePeriod: Int,
        @SerializedName("adsQuantity") val adsQuantity: Int,
        @SerializedName("description") val description: String,
        @SerializedName("id") val id: Int,
        @SerializedName("packageCost") val packageCost: Int,
        @SerializedName("planType") val planType: String,
        @SerializedName("plansData") val plansData: PlansData,
        @SerializedName("position") val position: Int,
        @SerializedName("title") val title: String,
    ) {
        /**
         * Declared in the body, so it is left out of equals, hashCode, toString and copy; a copied
         * plan starts unchecked again.
         */
        var isChecked: Boolean = false

        data class PlansData(
            @SerializedName("activePeriod") val activePeriod: Int,
            @SerializedName("adsCount") val adsCount: Int,
            @SerializedName("featuredPlansCost") val featuredPlansCost: Float
        )
    }
}

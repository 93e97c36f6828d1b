/*
 * Models a response listing promotion plans, where each Data entry pairs plan details with the
 * quotas in its nested PlansData. Every constructor property maps to the JSON key named in its
 * @SerializedName. isChecked is local selection state declared outside the constructor, so it
 * stays false until the code sets it.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class PromoteAdsModel(
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * One plan entry. Its id and userPlanId are strings, while categoryId is an Int, and isExpired
     * is 0 when the constructor is called without it.
     */
    data class Data(
        @SerializedName("activeFrom")
        val activeFrom: String,
        @SerializedName("activeTo")
        val activeTo: String,
        @SerializedName("categoryId")
        val categoryId: Int,
        @SerializedName("categoryName")
        val categoryName: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("planCost")
        val planCost: String,
        @SerializedName("planType")
        val planType: String,
        @SerializedName("plansData")
        val plansData: PlansData,
        @SerializedName("position")
        val position: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("userPlanId")
        val userPlanId: String,

        @SerializedName("isExpired")
        val isExpired: Int=0
    ) {
        /**
         * Declared in the class body, so equals, hashCode, toString and copy ignore it; two
         * entries that differ only in selection compare equal.
         */
        var isChecked : Boolean=false
        /**
         * Quota figures for the plan: the allowed and submitted ad counts and the featured cost as
         * Ints, and the active period as a string.
         */
        data class PlansData(
            @SerializedName("ad_activePeriod")
            val adActivePeriod: String,
            @SerializedName("allowesAdsCount")
            val allowesAdsCount: Int,
            @SerializedName("featuredplansCost")
            val featuredplansCost: Int,
            @SerializedName("submittedAdsCount")
            val submittedAdsCount: Int
        )
    }
}

/*
 * Credit summary reply on ResponseMain; data holds available, blocked and total credit plus a hold
 * percentage, all as nullable Double.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreditDetailResponse : ResponseMain() {
    @SerializedName("data")
    @Expose
    var data: CreditDetailDataResponse? = null

    /**
     * Declared inner, so each instance is tied to an enclosing CreditDetailResponse, unlike a
     * plain nested class.
     */
    inner class CreditDetailDataResponse : Serializable {
        @SerializedName("availableCredit")
        @Expose
        var availableCredit: Double? = null

        @SerializedName("blockedCredit")
        @Expose
        var blockedCredit: Double? = null

        @SerializedName("holdAmountPercent")
        @Expose
        var holdAmountPercent: Double? = null

        @SerializedName("totalCredit")
        @Expose
        var totalCredit: Double? = null
    }
}

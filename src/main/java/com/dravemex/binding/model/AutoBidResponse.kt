/*
 * Gson auto-bid reply: the ResponseMain fields plus a nested Data object with limit, credit, hold
 * and status values.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoBidResponse : ResponseMain() {

    @Expose
    @SerializedName("data")
    var data: Data? = null

    class Data {
        /**
         * A missing key keeps 0, but an explicit JSON null yields null, so readers must check for
         * it; bidsCount and status behave the same way.
         */
        @Expose
        @SerializedName("maxAmount")
        var maxAmount: Int? = 0

        @Expose
        @SerializedName("credit")
        var credit: Double = 0.0

        @Expose
        @SerializedName("hold_amount")
        var hold_amount: Double = 0.0

        @Expose
        @SerializedName("lotId")
        var lotId: String = ""

        @Expose
        @SerializedName("haveCredit")
        var haveCredit = 1

        @Expose
        @SerializedName("bidsCount")
        var bidsCount: Int? = 0

        @Expose
        @SerializedName("status")
        var status: Int? = 0
    }
}

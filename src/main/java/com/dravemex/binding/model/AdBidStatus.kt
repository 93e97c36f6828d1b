/*
 * Gson model of credit state in a bid reply; any field missing from the JSON keeps the default
 * shown.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdBidStatus {

    @Expose
    @SerializedName("credit")
    var credit: Double = 0.0

    @Expose
    @SerializedName("haveCredit")
    var haveCredit = 1

    @Expose
    @SerializedName("hold_amount")
    var hold_amount: Double = 0.0
}

/*
 * Bid list reply on ResponseMain whose data key maps to a nullable list of BidDetail entries.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BidsListResponse : ResponseMain() {
    @SerializedName("data")
    @Expose
    var data: List<BidDetail>? = null
}

/*
 * Adds the reply's data object, parsed into AdBidStatus, to the fields inherited from
 * ResponseMain.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdBidResponse : ResponseMain() {

    @Expose
    @SerializedName("data")
    var data: AdBidStatus? = null
}

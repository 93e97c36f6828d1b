/*
 * Bid history reply for one lot, built on ResponseMain: Data carries the lot id, name, image,
 * status and counts, plus a list of Bid entries. Counts and bid amounts default to 0 rather than
 * null, while strings and ids stay nullable.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LotHistoryResponse : ResponseMain() {
    @SerializedName("data")
    @Expose
    var data: Data? = null

    /**
     * Bid and Data are inner classes, so each instance belongs to an enclosing LotHistoryResponse.
     */
    inner class Bid {
        @SerializedName("autoBid")
        @Expose
        var autoBid = 0

        @SerializedName("bidAmount")
        @Expose
        var bidAmount = 0.0

        @SerializedName("bidTime")
        @Expose
        var bidTime: String? = null

        @SerializedName("bidUser")
        @Expose
        var bidUser: String? = null

        @SerializedName("bidUserCountryCode")
        @Expose
        var bidUserCountryCode: String? = null

        @SerializedName("bidUserCountryFlag")
        @Expose
        var bidUserCountryFlag: String? = null

        @SerializedName("bidUsername")
        @Expose
         var bidUsername: String? = null

        @SerializedName("offlineLabel")
        @Expose
        var offlineLabel: String? = null

        @SerializedName("offlineNumber")
        @Expose
        var offlineNumber: String? = null
        /**
         * userId has no SerializedName or Expose; Gson maps it by its own name, and skips it
         * entirely when built to require Expose.
         */
        var userId: Long = 0
    }

    inner class Data {
        @SerializedName("biddersCount")
        @Expose
        var biddersCount = 0

        @SerializedName("bids")
        @Expose
        var bids: List<Bid>? = null

        @SerializedName("bidsCount")
        @Expose
        var bidsCount = 0

        @SerializedName("lotId")
        @Expose
        var lotId: Int? = null

        @SerializedName("lotMainImage")
        @Expose
        var lotMainImage: String? = null

        @SerializedName("lotName")
        @Expose
        var lotName: String? = null

        @SerializedName("lotStatus")
        @Expose
        var lotStatus: Int? = null
    }
}

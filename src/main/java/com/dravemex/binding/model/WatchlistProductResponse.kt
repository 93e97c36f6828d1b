/*
 * Describes the JSON body of a watchlist reply for Gson. It has ResponseMain's shared fields plus
 * an optional "data" list of WatchlistProduct lots, each with its bid count, prices, status,
 * bidding times and winner. Unlike the wallet entries, these fields are mutable, and a few have
 * non-null defaults.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WatchlistProductResponse : ResponseMain() {

    /**
     * Null rather than empty when no list has been set, so callers must handle null.
     */
    @Expose
    @SerializedName("data")
    var data: List<WatchlistProduct>? = null

    inner class WatchlistProduct {

        /**
         * autoBid and isLiveAuction are Int values that start at 0 rather than null.
         */
        @Expose
        @SerializedName("autoBid")
        var autoBid: Int? = 0

        @Expose
        @SerializedName("bidsCount")
        var bidsCount: Int? = null

        @Expose
        @SerializedName("isLiveAuction")
        var isLiveAuction: Int? = 0

        @Expose
        @SerializedName("liveAuctionLabel")
        var liveAuctionLabel: String? = null

        @Expose
        @SerializedName("lotCategoryId")
        var lotCategoryId: Int? = null

        /**
         * Both prices and winnerUserId are non-null with zero defaults, so reading them needs no
         * null check.
         */
        @Expose
        @SerializedName("lotHighestBid")
        var lotHighestBid: Double = 0.0

        @Expose
        @SerializedName("lotId")
        var lotId: String? = null

        @Expose
        @SerializedName("lotMainImage")
        var lotMainImage: String? = null

        @Expose
        @SerializedName("lotName")
        var lotName: String? = null

        @Expose
        @SerializedName("lotStartPrice")
        var lotStartPrice: Double = 0.0

        @Expose
        @SerializedName("lotStatus")
        var lotStatus: Int? = null

        @Expose
        @SerializedName("lotStatusText")
        var lotStatusText: String? = null

        @Expose
        @SerializedName("biddingStartTime")
        var biddingStartTime: String? = null

        @Expose
        @SerializedName("biddingExpiredTime")
        var biddingExpiredTime: String? = null

        @Expose
        @SerializedName("winnerPhoneNumber")
        var winnerPhoneNumber: String? = null

        @Expose
        @SerializedName("winnerUserId")
        var winnerUserId: Long = 0L

    }

}

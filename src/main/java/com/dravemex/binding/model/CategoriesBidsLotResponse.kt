/*
 * Lot list reply for a category, built on ResponseMain and Serializable; data holds
 * CategoryBidModel entries with price, bid, expiry, watchlist and status fields, each nullable.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CategoriesBidsLotResponse : ResponseMain(),Serializable {
    @SerializedName("data")
    @Expose
    var data: List<CategoryBidModel>? = null

    /**
     * Nested without inner, so it can be serialized on its own without an enclosing response.
     */
    class CategoryBidModel : Serializable {
        @SerializedName("biddersCount")
        @Expose
        var biddersCount: Int? = null

        @SerializedName("lotBiddingStartPrice")
        @Expose
        var lotBiddingStartPrice: Int? = null

        @SerializedName("lotExpireTime")
        @Expose
        var lotExpireTime: String? = null

        @SerializedName("lotHighestBid")
        @Expose
        var lotHighestBid: Int? = null

        @SerializedName("lotId")
        @Expose
        var lotId: Int? = null

        @SerializedName("lotImage")
        @Expose
        var lotImage: String? = null

        @SerializedName("lotInWatchlist")
        @Expose
        var lotInWatchlist: Int? = null

        @SerializedName("lotName")
        @Expose
        var lotName: String? = null

        @SerializedName("lotStatus")
        @Expose
        var lotStatus: Int? = null

        /**
         * The key is spelled lottatusText, and the SerializedName must keep that exact spelling to
         * match the JSON.
         */
        @SerializedName("lottatusText")
        @Expose
        var lottatusText: String? = null
    }
}

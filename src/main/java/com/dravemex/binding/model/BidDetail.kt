/*
 * Holds one auction lot as Gson parses it from a detail reply: lot content, prices, the bidding
 * window, seller data and winner data. It is Serializable, so an instance and everything it
 * references can go through Java serialization. Most fields map a JSON key through
 * @SerializedName. A few have no annotation, so any value they hold comes from Gson's default
 * field naming or from direct assignment.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

class BidDetail : Serializable {

    @Expose
    @SerializedName("categoryAdvertiseTypeId")
    var categoryAdvertiseTypeId: Int? = null

    @Expose
    @SerializedName("categoryAdvertiseTypeName")
    var categoryAdvertiseTypeName: String? = null

    @Expose
    @SerializedName("autoBid")
    var autoBid: Int = 0

    @Expose
    @SerializedName("bidsCount")
    var bidsCount: Int = 0

    @Expose
    @SerializedName("commentCount")
    var commentCount: Int? = null

    @Expose
    @SerializedName("lang")
    var lang: String? = null

    @Expose
    @SerializedName("latitude")
    var latitude: String? = null

    @Expose
    @SerializedName("longitude")
    var longitude: String? = null

    @Expose
    @SerializedName("likeCount")
    var likeCount: Int? = null

    @Expose
    @SerializedName("location")
    var location: String? = null

    @Expose
    @SerializedName("lotCategoryId")
    var lotCategoryId: Int? = null

    @Expose
    @SerializedName("lotCategoryName")
    var lotCategoryName: String? = null

    @Expose
    @SerializedName("lotDescription")
    var lotDescription: String? = null

    /**
     * Non-null with a 0.0 default, so a missing key reads the same as a zero bid; the other Double
     * price fields work the same way.
     */
    @Expose
    @SerializedName("lotHighestBid")
    var lotHighestBid: Double = 0.0

    @Expose
    @SerializedName("lotImages")
    var lotImages: List<String>? = null

    @Expose
    @SerializedName("lotInWatchlist")
    var lotInWatchlist: Int? = null

    @Expose
    @SerializedName("lotId")
    var lotId: String? = null

    @Expose
    @SerializedName("minIncrementAmount")
    var minIncrementAmount: Double = 0.0

    @JvmField
    var biddingProperty: ArrayList<Property> = ArrayList()

    @Expose
    @SerializedName("lotMainImage")
    var lotMainImage: String? = null

    @Expose
    @SerializedName("lotAttachments")
    var lotAttachments: List<BitAttachments>? = null

    @Expose
    @SerializedName("lotName")
    var lotName: String? = null

    @Expose
    @SerializedName("lotShareImage")
    var lotShareImage: String? = null

    /**
     * Starts empty, yet an explicit JSON null still sets it to null, so callers need a null check;
     * liveStreamUrl, kashfText and kashfReportUrl behave the same way.
     */
    @Expose
    @SerializedName("lotTerms")
    var lotTerms: String? = ""

    @Expose
    @SerializedName("lotStartPrice")
    var lotStartPrice: Double = 0.0

    @Expose
    @SerializedName("myHighestBid")
    var myHighestBid: Double = 0.0

    @Expose
    @SerializedName("maxAmount")
    var maxAmount: Double = 0.0

    @Expose
    @SerializedName("lotStatus")
    var lotStatus: Int = 0

    @Expose
    @SerializedName("lotStatusText")
    var lotStatusText: String? = null

    @Expose
    @SerializedName("isLiveAuction")
    var isLiveAuction: Int? = 0

    @Expose
    @SerializedName("liveStreamUrl")
    var liveStreamUrl: String? = ""

    @Expose
    @SerializedName("kashfText")
    var kashfText: String? = ""

    /**
     * Declared non-null, but Gson assigns fields by reflection, so an explicit JSON null would
     * leave null here despite the type.
     */
    @Expose
    @SerializedName("biddingStartTime")
    var biddingStartTime: String = ""

    @Expose
    @SerializedName("biddingExpiredTime")
    var biddingExpiredTime: String = ""

    @Expose
    @SerializedName("numberOfViews")
    var numberOfViews: String? = null

    @Expose
    @SerializedName("productUrl")
    var productUrl: String? = null

    @Expose
    @SerializedName("km")
    var km: Int? = null

    @Expose
    @SerializedName("liveAuctionLabel")
    var liveAuctionLabel: String? = null

    var btnLocationTitle: String? = null

    @Expose
    @SerializedName("userId")
    var userId: Long = 0

    @Expose
    @SerializedName("userName")
    var userName: String? = null

    @Expose
    @SerializedName("userNumber")
    var userNumber: String? = null

    @Expose
    @SerializedName("userNumberOfAds")
    var userNumberOfAds: String? = null

    @Expose
    @SerializedName("userCountry")
    var userCountry: String? = null

    @Expose
    @SerializedName("userCountryCode")
    var userCountryCode: String? = null

    @Expose
    @SerializedName("userPhoto")
    var userPhoto: String? = null

    @Expose
    @SerializedName("subCategoryId")
    var subCategoryId: String? = null

    /**
     * Defaults to 0L when the key is absent, as userId does.
     */
    @Expose
    @SerializedName("winnerUserId")
    var winnerUserId: Long = 0L

    /** The winner's phone number, which the lot lists compare with the user's own. */
    @Expose
    @SerializedName("winnerPhoneNumber")
    var winnerPhoneNumber: String? = null

    @Expose
    @SerializedName("isExportAllow")
    var isExportAllow: Int = 0

    @Expose
    @SerializedName("kashfReportUrl")
    var kashfReportUrl: String? = ""

    /**
     * Like btnDocTitle and btnLocationTitle, has no Gson annotation, so it holds a value only if
     * it is set directly or matched by field name.
     */
    var lotDocUrl: String = ""

    var btnDocTitle: String = ""

    /**
     * Serializable because BidDetail keeps a list of these, and Java serialization of a BidDetail
     * fails on any element that is not Serializable. Every field defaults to an empty string, and
     * none has a Gson annotation.
     */
    class Property : Serializable {
        var title: String = ""
        var value: String = ""
        var icon: String = ""
        var color: String = ""
        var filterId: String = ""
        var selectedIdValue: String = ""
        var filterType: String = ""
        var filterError: String = ""
        var latitude: String = ""
        var longitude: String = ""
    }

}

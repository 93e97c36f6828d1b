/*
 * Describes one banner as Gson reads and writes it by JSON key: the product and category it points
 * to with their URLs, its owner, English and Arabic string pairs for app, tablet, web and
 * webSquare, review state with reject reasons, click and view counters, and an active range.
 */
package com.dravemex.models.purchaseBanner

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, so a whole banner can go through Java serialization. Only bannerId is a var and
 * can be reassigned after construction. bannerId and both banner names default to empty strings
 * when Kotlin code leaves them out. activeFrom and activeTo stay unparsed strings, while status
 * and hasPendingApproval are plain Ints.
 */
data class BannersData(
    @SerializedName("bannerId")
    var bannerId: String = "",
    @SerializedName("productId")
    val productId: String,
    @SerializedName("categoryId")
    val categoryId: String,
    @SerializedName("productWebsiteUrl")
    val productWebsiteUrl: String,
    @SerializedName("categoryUrl")
    val categoryUrl: String,
    @SerializedName("userNumber")
    val userNumber: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("appEn")
    val appEn: String,
    @SerializedName("appAr")
    val appAr: String,
    @SerializedName("tabletEn")
    val tabletEn: String,
    @SerializedName("tabletAr")
    val tabletAr: String,
    @SerializedName("webEn")
    val webEn: String,
    @SerializedName("webAr")
    val webAr: String,
    @SerializedName("webSquareEn")
    val webSquareEn: String,
    @SerializedName("webSquareAr")
    val webSquareAr: String,
    @SerializedName("bannerNameAr")
    val bannerNameAr: String = "",
    @SerializedName("bannerNameEn")
    val bannerNameEn: String="",
    @SerializedName("clickType")
    val clickType: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("rejectReasonEn")
    val rejectReasonEn: String,
    @SerializedName("rejectReasonAr")
    val rejectReasonAr: String,
    @SerializedName("clicksCount")
    val clicksCount: Int,
    @SerializedName("viewCount")
    val viewCount: Int,
    @SerializedName("activeFrom")
    val activeFrom: String,
    @SerializedName("activeTo")
    val activeTo: String,
    @SerializedName("hasPendingApproval")
    val hasPendingApproval: Int
) : Serializable

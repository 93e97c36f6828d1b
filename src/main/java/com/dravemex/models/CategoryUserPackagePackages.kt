/*
 * Describes one paid package a user holds, as read from JSON: price, name, dates, category and
 * type, ad counts and an expiry flag. Most fields are nullable and stay null when missing, while
 * packageExpiredAt and packageCountAd start as empty strings and the counts at zero. isDataVisible
 * and freePlanLimitModal have no JSON annotations and start as false and an empty list.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class CategoryUserPackagePackages : Serializable {
    @SerializedName("packagePrice")
    @Expose
    var packagePrice: String? = null

    @SerializedName("packageName")
    @Expose
    var packageName: String? = null

    @SerializedName("packageId")
    @Expose
    var packageId: Int? = null

    @SerializedName("packageExpiredAt")
    @Expose
    var packageExpiredAt: String = ""

    @SerializedName("packageDescription")
    @Expose
    var packageDescription: String? = null

    @SerializedName("packageDays")
    @Expose
    var packageDays: Int? = null

    @SerializedName("packageCategoryName")
    @Expose
    var packageCategoryName: String? = null

    @SerializedName("packageCategoryId")
    @Expose
    var packageCategoryId: Int? = null

    @SerializedName("packageTypeName")
    @Expose
    var packageTypeName: String? = null

    @SerializedName("packageTypeId")
    @Expose
    var packageTypeId: Int? = null

    @SerializedName("packageCreatedAt")
    @Expose
    var packageCreatedAt: String? = null

    @SerializedName("packageCountAd")
    @Expose
    var packageCountAd: String = ""

    @SerializedName("usedAdsCount")
    @Expose
    var usedAdsCount: Int = 0

    @SerializedName("isExpired")
    @Expose
    var isExpired: Int = 0

    var isDataVisible: Boolean = false

    var freePlanLimitModal: ArrayList<CategoryUserPackageFreePlan> = ArrayList()
}

/*
 * Holds a package purchase response read from JSON by Gson, with status, message, package id and
 * payment history id all nullable; two more fields are filled afterwards by parsing JSON strings
 * through the setter methods.
 */
package com.dravemex.models

import com.beldetro.pro.uikit.User
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BuyCategoryPackageResponse : Serializable {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null


    @SerializedName("packageId")
    @Expose
    var packageId: String? = null

    @SerializedName("paymentHistoryId")
    @Expose
    var paymentHistoryId: Int? = null
    var purchasePackage: CategoryUserPackagePackages? = null

    fun setCategoryUserPackage(jsonObjectString: String) {
        // An empty string leaves purchasePackage unchanged, so it stays null unless it was set
        // before.
        if (jsonObjectString.isNotEmpty()) {
            purchasePackage = Gson().fromJson(jsonObjectString, CategoryUserPackagePackages::class.java)
        }
    }

    var repostPackage: User.RepostBoosterPackage? = null

    fun setRepostPackage(jsonObjectString: String) {
        // Same empty-string rule as above, here for the repost booster package.
        if (jsonObjectString.isNotEmpty()) {
            repostPackage = Gson().fromJson(jsonObjectString, User.RepostBoosterPackage::class.java)
        }
    }
}

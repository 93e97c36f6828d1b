/*
 * Describes one category's free plan as read from JSON, with its per-type limits in types;
 * totalLimit, totalUserCount and isDataVisible carry no JSON annotations and start at zero or
 * false.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class CategoryUserPackageFreePlan : Serializable {
    @SerializedName("categoryName")
    @Expose
    var categoryName: String? = null

    @SerializedName("categoryId")
    @Expose
    var categoryId: Int? = null

    var totalLimit: Int = 0
    var totalUserCount: Int = 0
    var isDataVisible: Boolean = false

    @SerializedName("types")
    @Expose
    var types: ArrayList<CategoryUserPackageFreePlanType> = ArrayList()
}

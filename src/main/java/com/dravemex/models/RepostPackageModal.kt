/*
 * Gson-mapped repost package entry, read from keys such as "package_type" and "limit_count". The
 * two non-null Int fields default to 0 when missing. packageId, period, days and all string fields
 * stay null unless supplied. price is kept as a string, not a number.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RepostPackageModal {
    @SerializedName("packageId")
    @Expose
    var packageId : Int? = null
    @SerializedName("package_type")
    @Expose
    var packageType : Int = 0
    @SerializedName("name")
    @Expose
    var name : String? = null
    @SerializedName("limit_count")
    @Expose
    var limitCount : Int = 0
    @SerializedName("period")
    @Expose
    var period : Int? = null
    @SerializedName("price")
    @Expose
    var price : String? = null
    @SerializedName("description")
    @Expose
    var description : String? = null
    @SerializedName("days")
    @Expose
    var days : Int? = null

}

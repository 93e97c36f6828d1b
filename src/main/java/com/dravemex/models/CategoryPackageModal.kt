/*
 * Holds one package entry as Gson fills it: every field is a nullable var defaulting to null, so
 * keys absent from the JSON stay null.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryPackageModal {
    @Expose
    @SerializedName("categoryName")
    var categoryName: String? = null

    /**
     * Count and price arrive as strings, while days and packageId are integers.
     */
    @Expose
    @SerializedName("count")
    var count: String? = null

    @Expose
    @SerializedName("days")
    var days: Int? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("packageId")
    var packageId: Int? = null

    @Expose
    @SerializedName("price")
    var price: String? = null

    @Expose
    @SerializedName("typeName")
    var typeName: String? = null

}

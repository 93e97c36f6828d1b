/*
 * Gson fills a status code and a list of package entries; data starts as an empty list, which
 * remains when the key is absent.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryPackageResponse {
    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("data")
    var data: ArrayList<CategoryPackageModal> = ArrayList()
}

/*
 * Gson model for a file attached to a review; fields keep their defaults when a key is absent.
 */
package com.eltavik.ecomm.model.rating

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RatingFiles : Serializable {

    @SerializedName("id")
    val id: Int = 0

    @SerializedName("url")
    val url: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("desc")
    var desc: String = ""
}

/*
 * Gson model for a product-rating response, holding a success flag, the rating as text, a site
 * code and the list of reviews.
 */
package com.eltavik.ecomm.model

import com.eltavik.ecomm.model.rating.Reviews
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductRating : Serializable {
    @SerializedName("success")
    val success: Int = 0

    @SerializedName("rating")
    val rating: String = ""

    @SerializedName("site_code")
    val site_code: String = ""

    /**
     * Reading reviews before Gson has filled it throws, because lateinit has no default.
     */
    @Expose
    @SerializedName("reviews")
    lateinit var reviews: List<Reviews>
}

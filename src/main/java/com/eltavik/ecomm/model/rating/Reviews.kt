/*
 * Gson model for one review, holding the client, order and product ids, an overall score with four
 * sub-scores, the title and comment, timestamps, the reviewer and the attached files.
 */
package com.eltavik.ecomm.model.rating

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Reviews : Serializable {

    @SerializedName("client_id")
    val client_id: Int = 0

    @SerializedName("id")
    val id: Int = 0

    @SerializedName("comment")
    val comment: String = ""

    @SerializedName("order_id")
    val order_id: Int = 0

    @SerializedName("overall_rating")
    val overall_rating: Double = 0.0

    @SerializedName("product_id")
    val product_id: Int = 0

    @SerializedName("quality")
    val quality: Double = 0.0

    @SerializedName("shipping")
    val shipping: Double = 0.0

    @SerializedName("title")
    val title: String = ""

    @SerializedName("value_of_money")
    val value_of_money: Double = 0.0

    @SerializedName("true_to_description")
    val true_to_description: Double = 0.0

    /**
     * Timestamps stay raw strings, and no date parsing happens here.
     */
    @SerializedName("created_at")
    val created_at: String = ""

    @SerializedName("updated_at")
    val updated_at: String = ""

    /**
     * The JSON key mzad_user fills syaanh_user, which stays null when the key is missing.
     */
    @SerializedName("mzad_user")
    val syaanh_user: MzadUser? = null

    /**
     * An empty list by default, so it can be iterated without a null check when the files key is
     * absent.
     */
    @SerializedName("files")
    val files: List<RatingFiles> = emptyList()

}

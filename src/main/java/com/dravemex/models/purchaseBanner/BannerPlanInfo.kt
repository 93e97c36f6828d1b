/*
 * Gson model of a banner-info response: the status, the message and a Data object with a title, a
 * description and a type.
 */
package com.dravemex.models.purchaseBanner

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class BannerPlanInfo(
    @SerializedName("data")
    val bannerInfoData: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) : Serializable {
    @Keep
    data class Data(
        @SerializedName("description")
        val description: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: String
    ) : Serializable {

    }
}

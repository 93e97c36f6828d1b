/*
 * Gson model of an account summary response: a status code, a message and a data block with
 * favourite, comment, like and product-view counts. Every count arrives as a string total, so
 * callers must convert it before doing arithmetic. Product views also carry a list of
 * ProductViewsCount entries.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class AccountSummary(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * Fields are declared non-null, but Gson fills them reflectively, so a key missing from the
     * JSON can still leave one null at runtime.
     */
    data class Data(
        @SerializedName("favouritesCountData")
        val favouritesCountData: FavoriteCountData,
        @SerializedName("commentsCountData")
        val commentsCountData: CommentCountData,
        @SerializedName("likesCountData")
        val likesCountData: LikeCountData,
        @SerializedName("productViewsCount")
        val productViewsCount: ProductData
    ) {
        data class FavoriteCountData(
            @SerializedName("total")
            val total: String
        )

        data class LikeCountData(
            @SerializedName("total")
            val total: String
        )

        data class CommentCountData(
            @SerializedName("total")
            val total: String
        )

        data class ProductData(
            @SerializedName("total")
            val total: String,
            @SerializedName("data")
            val data: ArrayList<ProductViewsCount>
        )
    }
}

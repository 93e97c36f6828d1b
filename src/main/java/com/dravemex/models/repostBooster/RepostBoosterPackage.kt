/*
 * Maps a Gson-parsed, paged response of repost booster packages: a status code, one page of
 * User.RepostBoosterPackage entries, paging counters and a message.
 */
package com.dravemex.models.repostBooster

import com.beldetro.pro.uikit.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RepostBoosterPackage(
    @SerializedName("status")
    val status: Int,
    @SerializedName("data")
    val data: List<User.RepostBoosterPackage>,
    @SerializedName("pagination")
    val pagination: Pagination,
    @SerializedName("message")
    val message: String
) {
    /**
     * Mirrors the server's snake_case paging fields; comparing current_page with last_page, for
     * example 2 of 5, tells a caller that more pages remain.
     */
    data class Pagination(
        @SerializedName("total")
        val total: Int,
        @SerializedName("per_page")
        val per_page: Int,
        @SerializedName("current_page")
        val current_page: Int,
        @SerializedName("last_page")
        val last_page: Int
    ): Serializable
}

/*
 * Describes the response body of a failed plan purchase, with each property filled from the JSON
 * key named in its @SerializedName. The nested Data block is nullable, so callers must check it
 * before reading the credit or price figures.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class PlanPurchaseErrorModel(
    @SerializedName("data")
    val `data`: Data?,
    @SerializedName("message")
    val message: String,
    @SerializedName("whats_app_number")
    val whatsAppNumber: String,
    @SerializedName("whats_app")
    val whatsApp: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * The credit, quantity and purchase price are strings, while planPrice and haveCredit are
     * Ints.
     */
    data class Data(
        @SerializedName("credit")
        val credit: String,
        @SerializedName("planQty")
        val planQty: String,
        @SerializedName("purchasePrice")
        val purchasePrice: String,
        @SerializedName("planPrice")
        val planPrice: Int,
        @SerializedName("haveCredit")
        val haveCredit: Int
    )
}

/*
 * Gson maps a JSON response into these nested classes: a status code and data with an address,
 * text coordinates, a cash payment status and days.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class CashDeatilsModel(
    @SerializedName("data") val data: Data,
    @SerializedName("status") val status: Int
) {data class Data(
    @SerializedName("address") val address: String,
    @SerializedName("cashPaymentStatus") val cashPaymentStatus: Int,
    @SerializedName("days") val days: List<Day>,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String
) {

    /**
     * One day's integer availability and its work entries as strings.
     */
    data class Day(
        @SerializedName("available") val available: Int,
        @SerializedName("day") val day: String,
        @SerializedName("work") val work: List<String>
    )
    }
}

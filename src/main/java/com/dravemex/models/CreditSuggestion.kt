/*
 * Pairs a suggested credit amount, held as a Long, with a list of integer counts.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CreditSuggestion(
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("count")
    val count: ArrayList<Int>
)

/*
 * Gson shape of a reply with a user's bank and wallet entries, plus message and status.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class UserBankAccount(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * Bank and wallet entries share the BankList element type.
     */
    data class Data(
        @SerializedName("bank")
        val bank: ArrayList<BankList>,
        @SerializedName("wallet")
        val wallet: ArrayList<BankList>
    )
}

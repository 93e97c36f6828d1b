package com.dravemex.models

import com.google.gson.annotations.SerializedName

// Root class
data class MzadBankDetailModel(@SerializedName("data")
                                val data: Data,
                               @SerializedName("message")
                               val message: String,
                               @SerializedName("status")
                               val status: Int) {

    // Nested class representing the data in the root class
    data class Data(@SerializedName("accountNumber")
                    val accountNumber: String,
                   @SerializedName("iban")
                    val iban: String,
                   @SerializedName("bankName")
                   val bankName: String,
                   @SerializedName("swiftCode")
                    val swiftCode: String,
                    @SerializedName("accountName")
                    val accountName: String)
}

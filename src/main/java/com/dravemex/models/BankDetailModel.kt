/*
 * Describes a bank-details response parsed from JSON with Gson: a message, a status and a Data
 * block holding account, bank, holder, point and wallet fields, with the wallet's title and
 * description nested in Wallet; every class is Serializable.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BankDetailModel(@SerializedName("data")  val data: Data,
                           @SerializedName( value = "message", alternate = ["statusMsg"])  val message:String,
                           @SerializedName("status") val status:Any)
    : Serializable{
    data class Data(
        @SerializedName("accountNumber")  val accountNumber:String,
        @SerializedName("bankIban")  val bankIban:String,
        @SerializedName("bankName")  val bankName:String,
        @SerializedName("bankSwift")  val bankSwift:String,
        @SerializedName("holderName")  val holderName:String,
        @SerializedName("userId")  val userId:Long,
        @SerializedName("pointNumber")  val pointNumber:String,
        @SerializedName("pointName")  val pointName:String,
        @SerializedName("walletId")  val walletId:Int,
        @SerializedName("wallet")  val wallet: Wallet):Serializable{

        data class Wallet(
            @SerializedName("title")
            val title: String,
            @SerializedName("description")
            val description: String
        ):Serializable
    }
    /**
     * Returns a blank Data with empty strings, zero ids and an empty Wallet, built without reading
     * this instance's own data.
     */
    fun createDataModel(): Data {
        return Data("", "",
            "", "",
            "", 0L,
            "", "",
            0, Data.Wallet("",""))
    }
}

/*
 * Describes the JSON body of a wallet history reply for Gson. It has ResponseMain's shared fields
 * plus a list under "paymentHistory". Each entry in that list is a WalletHistory, which may nest
 * one TransactionType. Every entry field is nullable and defaults to null, so a key missing from
 * the JSON leaves that field null and readers must null-check each one.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WalletHistoryResponse : ResponseMain() {

    /**
     * Starts as an empty list rather than null, so an object built without this key reports no
     * records.
     */
    @Expose
    @SerializedName("paymentHistory")
    var paymentHistoryRecords: ArrayList<WalletHistory> = arrayListOf()

    /**
     * This is an inner class, so each instance keeps a reference to the WalletHistoryResponse that
     * encloses it.
     */
    inner class WalletHistory : Serializable {
        @Expose
        @SerializedName("id")
        val id: Int? = null

        @Expose
        @SerializedName("transaction_id")
        val transactionId: Long? = null

        @Expose
        @SerializedName("blockedCredit")
        val blockedCredit: Double? = null

        @Expose
        @SerializedName("transaction_type_id")
        val transactionTypeId: String? = null

        @Expose
        @SerializedName("balance")
        val balance: Double? = null

        @Expose
        @SerializedName("amount")
        val amount: Double? = null

        @Expose
        @SerializedName("wallet")
        val wallet: Double? = null

        @Expose
        @SerializedName("user_phone")
        val userPhone: Long? = null

        @Expose
        @SerializedName("created_at")
        val createdAt: String? = null

        @Expose
        @SerializedName("updated_at")
        val updatedAt: String? = null

        @Expose
        @SerializedName("order_id")
        val orderId: Long? = null

        @Expose
        @SerializedName("reject_reason")
        val rejectReason: String? = null

        @Expose
        @SerializedName("status")
        val status: Int? = null

        @Expose
        @SerializedName("trans_type_translation")
        val transTypeTranslation: String? = null

        @Expose
        @SerializedName("transaction_type")
        val transactionType: TransactionType? = null

        // Typed as Any?, so Gson picks the runtime type from the JSON value: a number arrives as a
        // Double, text as a String and an object as a map.
        @Expose
        @SerializedName("bidding_id")
        val biddingId: Any? = null
    }

    /**
     * Holds the English and Arabic names of a transaction's type, nested under "transaction_type"
     * in each history entry.
     */
    inner class TransactionType : Serializable {

        @Expose
        @SerializedName("id")
        val id: Int? = null

        @Expose
        @SerializedName("name_en")
        val nameEn: String? = null

        @Expose
        @SerializedName("name_ar")
        val nameAr: String? = null

        @Expose
        @SerializedName("created_at")
        val createdAt: String? = null

        @Expose
        @SerializedName("updated_at")
        val updatedAt: String? = null

    }
}

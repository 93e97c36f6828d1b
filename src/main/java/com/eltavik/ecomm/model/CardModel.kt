/*
 * Holds one payment card's fields, which Gson fills from JSON keys spelled exactly as the property
 * names; Serializable also lets it be stored or passed whole.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CardModel : Serializable {
    /**
     * If the JSON lacks this key, card_id stays 0, and the strings stay null.
     */
    @SerializedName("card_id")
    var card_id: Int = 0
    @SerializedName("card_type")
    var card_type: String? = null
    @SerializedName("card_number")
    var card_number: String? = null
    @SerializedName("card_expiry_date")
    var card_expiry_date: String? = null
    @SerializedName("token")
    var token: String? = null
}

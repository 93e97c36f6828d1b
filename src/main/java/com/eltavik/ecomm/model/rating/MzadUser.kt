/*
 * Gson fills each field from the JSON key named in its @SerializedName, and a key missing from the
 * JSON keeps the 0 or empty-string default. The class is Serializable, so Java serialization can
 * carry it.
 */
package com.eltavik.ecomm.model.rating

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MzadUser : Serializable {
    @SerializedName(value = "user_id")
    var id: Long = 0

    @SerializedName(value = "user_name")
    var username: String = ""

    @SerializedName(value = "user_email")
    val email: String = ""

    @SerializedName("avatar")
    val image: String = ""

    @SerializedName("user_phone")
    var userPhone: String = ""
}

/*
 * Holds a JSON response with a message, a list of Tips and a status code.
 */
package com.beldetro.pro.uikit

import com.google.gson.annotations.SerializedName

class AccountTips {
    @SerializedName("message")
    val message : String = ""
    @SerializedName("tips")
    val tips : ArrayList<Tips> = arrayListOf()
    @SerializedName("status")
    val status : Int = 1
}

/*
 * Gson model for a tip with English and Arabic names and descriptions, where every field defaults
 * to 0 or an empty string.
 */
package com.beldetro.pro.uikit

import com.google.gson.annotations.SerializedName

data class Tips(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("nameAr")
    val nameAr: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("descriptionAr")
    val descriptionAr: String = ""
)

/*
 * Describes a bank account offered for payment, with English and Arabic text and a list of extra
 * CustomField name/value pairs. Every parameter has a default, so Kotlin also generates a
 * no-argument constructor, and BankAccountsModel() yields an account with empty values.
 */
package com.dravemex.binding.model.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class  BankAccountsModel(
    @SerializedName( "id" )
    val id: Long = 0,
    @SerializedName( "title" )
    val title: String = "",
    @SerializedName( "title_ar" )
    val titleAr: String = "",
    @SerializedName( "description" )
    val description: String = "",
    @SerializedName( "description_ar" )
    val descriptionAr: String = "",
    @SerializedName( "type" )
    val type: String = "",
    @SerializedName( "visibility" )
    val visibility: String = "",
    @SerializedName( "custom_fields" )
    val customFields: ArrayList<CustomField> = arrayListOf()
): Serializable

/*
 * Holds one name/value entry with an Arabic name, as listed by a BankAccountsModel; every value
 * defaults to an empty string.
 */
package com.dravemex.binding.model.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomField (
	@SerializedName( "name" ) val name: String = "",
	@SerializedName( "name_ar" ) val nameAr: String = "",
	@SerializedName( "value" ) val value: String = ""
): Serializable

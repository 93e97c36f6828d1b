/*
 * Holds one advertise-type entry that Gson reads from JSON, filling each property from the key
 * named in its SerializedName annotation.
 */
package com.dravemex.models.mainCategory

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so a key missing from the JSON leaves
 * null and callers must check first.
 */
data class SubCategoryAdvertiseTypes (

  @SerializedName("categoryAdvertiseTypeId"          ) var categoryAdvertiseTypeId          : String? = null,
  @SerializedName("categoryAdvertiseTypeName"        ) var categoryAdvertiseTypeName        : String? = null,
  @SerializedName("adTypeDisplayName"                ) var adTypeDisplayName                : String? = null,
  @SerializedName("categoryAdvertiseTypeDefaultView" ) var categoryAdvertiseTypeDefaultView : String? = null,
  @SerializedName("icon"                             ) var icon                             : String? = null,
  @SerializedName("clickType"                        ) var clickType                        : String? = null

)

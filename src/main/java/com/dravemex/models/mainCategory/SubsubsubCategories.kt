/*
 * Holds a leaf category read from JSON by Gson: only an id, name and image, with no children.
 */
package com.dravemex.models.mainCategory

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when its key is absent.
 */
data class SubsubsubCategories (

  @SerializedName("subsubsubCategoryId"    ) var subsubsubCategoryId    : String? = null,
  @SerializedName("subsubsubCategoryName"  ) var subsubsubCategoryName  : String? = null,
  @SerializedName("subsubsubCategoryImage" ) var subsubsubCategoryImage : String? = null

)

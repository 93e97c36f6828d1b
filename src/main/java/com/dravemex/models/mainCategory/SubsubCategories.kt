/*
 * Holds a third-level category with its names and image, nesting its own child categories, as Gson
 * reads them from JSON.
 */
package com.dravemex.models.mainCategory

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-arg constructor and a missing child list stays
 * empty rather than null.
 */
data class SubsubCategories (

  @SerializedName("subsubCategoryId"        ) var subsubCategoryId        : String? = null,
  @SerializedName("subsubCategoryName"      ) var subsubCategoryName      : String? = null,
  @SerializedName("subsubCategoryNameEnglish"      ) var subsubCategoryNameEnglish      : String? = null,
  @SerializedName("subsubCategoryNameArabic"      ) var subsubCategoryNameArabic      : String? = null,
  @SerializedName("subsubCategoryImage"     ) var subsubCategoryImage     : String? = null,
  @SerializedName("subsubsubCategories"     ) var subsubsubCategories     : ArrayList<SubsubsubCategories> = arrayListOf()

)

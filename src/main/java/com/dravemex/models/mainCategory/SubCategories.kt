/*
 * Describes one subcategory read by Gson from JSON, with English and Arabic name fields beside
 * subcategoryName, an image string and nested SubsubCategories. Strings default to null and the
 * nested list to an empty list when constructed without arguments.
 */
package com.dravemex.models.mainCategory

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SubCategories(

    @field:SerializedName("subcategoryId")
    var subcategoryId: String? = null,

    @field:SerializedName("subcategoryName")
    var subcategoryName: String? = null,

    @field:SerializedName("subcategorySlug")
    var subcategorySlug: String? = null,

    @field:SerializedName("subcategoryNameEnglish")
    var subcategoryNameEnglish: String? = null,

    @field:SerializedName("subcategoryNameArabic")
    var subcategoryNameArabic: String? = null,

    @field:SerializedName("subCategoryImage")
    var subCategoryImage: String? = null,

    @field:SerializedName("subsubCategories")
    var subsubCategories: ArrayList<SubsubCategories> = arrayListOf()
)

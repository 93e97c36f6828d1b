/*
 * Holds one main-category record as Gson reads it from JSON: names, images, string-valued flags
 * and nested lists of category advertise types, subcategory advertise types and subcategories, all
 * mutable after parsing.
 */
package com.dravemex.models.mainCategory

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * through it, and any key missing from the JSON keeps its default here, such as an empty list or
 * isPlanCategory of 0. catLastUpdatedTime carries no SerializedName, so Gson matches it by its own
 * field name under its default naming.
 */
data class Categories(
    var catLastUpdatedTime: String? = null,

    @SerializedName("categoryId")
    var categoryId: String? = null,

    @SerializedName("haveLocation")
    var haveLocation: String? = null,

    @SerializedName("categoryType")
    var categoryType: String? = null,

    @SerializedName("categoryName")
    var categoryName: String? = null,

    @SerializedName("categoryNameEnglish")
    var categoryNameEnglish: String? = null,

    @SerializedName("categoryNameArabic")
    var categoryNameArabic: String? = null,

    @SerializedName("categorySlug")
    var categorySlug: String? = null,

    @SerializedName("categorySmallImage")
    var categorySmallImage: String? = null,

    @SerializedName("categoryImage")
    var categoryImage: String? = null,

    @SerializedName("isShowAddCommentAndLikes")
    var isShowAddCommentAndLikes: String? = null,

    @SerializedName("blockedForIos")
    var blockedForIos: String? = null,

    @SerializedName("webSiteUrl")
    var webSiteUrl: String? = null,

    @SerializedName("showroomCatId")
    var showroomCatId: String? = null,

    @SerializedName("categoryAdvertiseTypes")
    var categoryAdvertiseTypes: ArrayList<CategoryAdvertiseTypes> = arrayListOf(),

    @SerializedName("subCategoryAdvertiseTypes")
    var subCategoryAdvertiseTypes: ArrayList<SubCategoryAdvertiseTypes> = arrayListOf(),

    @SerializedName("subCategories")
    var subCategories: ArrayList<SubCategories> = arrayListOf(),

    @SerializedName("allDataIncluded")
    var allDataIncluded: Int? = null,

    @SerializedName("isPlanCategory")
    var isPlanCategory: Int = 0
)

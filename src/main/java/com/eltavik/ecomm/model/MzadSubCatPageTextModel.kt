/*
 * Gson model for subcategory page text: a list of per-category entries, each with Arabic and
 * English titles, descriptions and showroom labels, a click type, a visibility flag and filter
 * icons.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.SerializedName

data class MzadSubCatPageTextModel(
    @SerializedName("mzad_subcategory_page_text")
    val mzadSubcategoryPageText: ArrayList<MzadSubcategoryPageText>? = ArrayList()
) {
    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor, and defaults
     * apply when a key is missing from the JSON: clickType becomes -1, isVisible becomes 0, and
     * filters becomes empty.
     */
    data class MzadSubcategoryPageText(
        @SerializedName("category_id")
        val categoryId: Int? = null,
        @SerializedName("home_page_ecomm_subcategory_desc_ar")
        val homePageEcommSubcategoryDescAr: String? = null,
        @SerializedName("home_page_ecomm_subcategory_desc_en")
        val homePageEcommSubcategoryDescEn: String? = null,
        @SerializedName("home_page_ecomm_subcategory_title_ar")
        val homePageEcommSubcategoryTitleAr: String? = null,
        @SerializedName("home_page_ecomm_subcategory_title_en")
        val homePageEcommSubcategoryTitleEn: String? = null,
        @SerializedName("all_showroom_en")
        val showroomEn: String? = null,
        @SerializedName("all_showroom_ar")
        val showroomAr: String? = null,
        @SerializedName("click_type")
        val clickType : Int = -1,
        @SerializedName("is_visible")
        val isVisible : Int = 0,
        @SerializedName("filters")
        val filters : ArrayList<FiltersData> = ArrayList()
    ) {
        /**
         * The id is read as a string, and the icon fields keep snake-case names that match their
         * JSON keys.
         */
        data class FiltersData(
            @SerializedName("id")
            val id:String? = null,
            @SerializedName("icon")
            val icon:String? = null,
            @SerializedName("icon_dark")
            val icon_dark:String? = null,
            @SerializedName("icon_grid")
            val icon_grid:String? = null,
        )
    }
}

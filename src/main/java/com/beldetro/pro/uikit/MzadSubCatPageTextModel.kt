/*
 * Gson maps the snake_case keys named in each @SerializedName onto Kotlin properties, giving a
 * list of subcategory page-text entries with Arabic and English titles and descriptions, click and
 * visibility flags, and filter icons.
 */
package com.beldetro.pro.uikit

import com.google.gson.annotations.SerializedName

/**
 * The outer list is nullable yet defaults to an empty ArrayList, so readers must handle both null
 * and empty.
 */
data class MzadSubCatPageTextModel(
    @SerializedName("mzad_subcategory_page_text")
    val mzadSubcategoryPageText: ArrayList<MzadSubcategoryPageText>? =ArrayList()
) {
    /**
     * clickType defaults to -1 and isVisible to 0 when no value is supplied; filters is non-null
     * by type and starts empty.
     */
    data class MzadSubcategoryPageText(
        @SerializedName("category_id")
        val categoryId: Int?=null,
        @SerializedName("home_page_ecomm_subcategory_desc_ar")
        val homePageEcommSubcategoryDescAr: String?=null,
        @SerializedName("home_page_ecomm_subcategory_desc_en")
        val homePageEcommSubcategoryDescEn: String?=null,
        @SerializedName("home_page_ecomm_subcategory_title_ar")
        val homePageEcommSubcategoryTitleAr: String?=null,
        @SerializedName("home_page_ecomm_subcategory_title_en")
        val homePageEcommSubcategoryTitleEn: String?=null,
        @SerializedName("all_showroom_en")
        val showroomEn: String?=null,
        @SerializedName("all_showroom_ar")
        val showroomAr: String?=null,
        @SerializedName("click_type")
        val clickType: Int=-1,
        @SerializedName("is_visible")
        val isVisible: Int=0,
        @SerializedName("filters")
        val filters: ArrayList<FiltersData> =ArrayList()
    ) {
        /**
         * All four filter fields are nullable strings, and two keep the JSON keys' underscore
         * names as property names.
         */
        data class FiltersData(
            @SerializedName("id")
             val id: String?=null,
            @SerializedName("icon")
             val icon: String?=null,
            @SerializedName("icon_dark")
             val icon_dark: String?=null,
            @SerializedName("icon_grid")
             val icon_grid: String?=null
        )
    }
}

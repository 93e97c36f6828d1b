/*
 * Models the JSON response for one plan and its ads as nested immutable data classes that Gson
 * fills by reflection. Each @SerializedName fixes the JSON key a property is read from and written
 * to, so renaming a Kotlin property leaves the wire format unchanged, while editing an annotation
 * changes it. An outer envelope carries a status code and message around one Data object, which
 * holds the plan's fields and a list of AdsData entries.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

/**
 * The Int status here is separate from the String status inside each AdsData, because they come
 * from different levels of the JSON.
 */
data class PlanAdvertisementModel(
    @SerializedName("data") val `data`: Data,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: Int
) {
    /**
     * activeFrom and activeTo stay as raw strings, with no date parsing. isPlanOutDate is read
     * from the JSON and is not computed from those dates.
     */
    data class Data(
        @SerializedName("activeFrom") val activeFrom: String,
        @SerializedName("activeTo") val activeTo: String,
        @SerializedName("adsData") val adsData: List<AdsData>,
        @SerializedName("description") val description: String,
        @SerializedName("featuredplansCost") val featuredplansCost: Int,
        @SerializedName("id") val id: Int,
        @SerializedName("isPlanOutDate") val isPlanOutDate: Boolean,
        @SerializedName("title") val title: String
    ) {
        /**
         * Holds one ad for each element of adsData. Counts and coordinates such as numberOfViews
         * and latitude are strings, so callers convert them. isMainVideo and isSimpleView are
         * Ints, while the other is-flags are Strings. statusNumber is the only property in the
         * file whose name differs from its key, status_number.
         */
        data class AdsData(
            @SerializedName("advertiseTimeFormatted") val advertiseTimeFormatted: String,
            @SerializedName("categoryAdvertiseTypeId") val categoryAdvertiseTypeId: String,
            @SerializedName("categoryId") val categoryId: String,
            @SerializedName("dateAddedToPlan") val dateAddedToPlan: String,
            @SerializedName("dateOfAdvertise") val dateOfAdvertise: String,
            @SerializedName("deleteFromPlanDate") val deleteFromPlanDate: String,
            @SerializedName("isCompany") val isCompany: String,
            @SerializedName("isMainVideo") val isMainVideo: Int,
            @SerializedName("isSilverAd") val isSilverAd: String,
            @SerializedName("isSimpleView") val isSimpleView: Int,
            @SerializedName("isStarAd") val isStarAd: String,
            @SerializedName("lang") val lang: String,
            @SerializedName("latitude") val latitude: String,
            @SerializedName("location") val location: String,
            @SerializedName("longitude") val longitude: String,
            @SerializedName("mainAttachment") val mainAttachment: String,
            @SerializedName("numberOfViews") val numberOfViews: String,
            @SerializedName("productAdvertiseUrl") val productAdvertiseUrl: String,
            @SerializedName("productDescription") val productDescription: String,

            @SerializedName("productId") val productId: String,
            @SerializedName("productMainImage") val productMainImage: String,
            @SerializedName("productMainImageNewSize") val productMainImageNewSize: String,
            @SerializedName("productName") val productName: String,
            @SerializedName("productPrice") val productPrice: String,
            @SerializedName("productShareImage") val productShareImage: String,
            @SerializedName("productUrl") val productUrl: String,
            @SerializedName("reasonOfReject") val reasonOfReject: String,
            @SerializedName("status") val status: String,
            @SerializedName("status_number") val statusNumber: String,
            @SerializedName("subCategoryId") val subCategoryId: String,
            @SerializedName("subsubCategoryId") val subsubCategoryId: String
        )
    }
}

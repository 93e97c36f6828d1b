/*
 * Gson-mapped model for a JSON payload holding a list of banners, each carrying ids, counts, image
 * and video fields with Ar and En variants, and display flags.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

/**
 * Wraps the banners array; callers must still handle null, because the property type is nullable
 * even though its default is an empty list.
 */
data class IntroVideoModel (
  @SerializedName("banners")
  val banners : List<Banner>? = arrayListOf()
){
  /**
   * One banner entry; counts and flags are typed as strings, only clickType is numeric, and
   * categoryName and isAd default to an empty string instead of null.
   */
  data class Banner (

    @SerializedName("id")
    val id : String? = null,
    @SerializedName("productId")
    val productId : String? = null,
    @SerializedName("categoryId")
    val categoryId : String? = null,
    @SerializedName("productWebsiteUrl")
    val productWebsiteUrl : String? = null,
    @SerializedName("userNumber")
    val userNumber : String? = null,
    @SerializedName("likeCount")
    val likeCount : String? = null,
    @SerializedName("commentCount")
    val commentCount : String? = null,
    @SerializedName("bannerName")
    val bannerName : String? = null,
    @SerializedName("bannerImage")
    val bannerImage : String? = null,
    @SerializedName("tabletImage")
    val tabletImage : String? = null,
    @SerializedName("bannerImageAr")
    val bannerImageAr : String? = null,
    @SerializedName("tabletImageAr")
    val tabletImageAr : String? = null,
    @SerializedName("isSimpleView")
    val isSimpleView : String? = null,
    @SerializedName("clickType")
    val clickType : Int? = null,
    @SerializedName("videoUrlAr")
    val videoUrlAr : String? = null,
    @SerializedName("videoUrlEn")
    val videoUrlEn : String? = null,
    @SerializedName("categoryName")
    val categoryName : String? = "",
    @SerializedName("isAd")
    val isAd : String? = "",

  )
}

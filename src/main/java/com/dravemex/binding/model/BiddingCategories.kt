/*
 * Category list reply built on ResponseMain: data carries BiddingCategory entries, each with a
 * name, id, image, lot count and priority, all nullable so absent keys read as null.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BiddingCategories : ResponseMain() {
    @SerializedName("data")
    @Expose
    var data: List<BiddingCategory>? = null

    /**
     * Declared without inner, so instances need no enclosing BiddingCategories.
     */
    class BiddingCategory {
        @SerializedName("categoryLotsCount")
        @Expose
        var categoryLotsCount: Int? = null

        @SerializedName("lotCategoryId")
        @Expose
        var lotCategoryId: Int? = null

        @SerializedName("lotCategoryImage")
        @Expose
        var lotCategoryImage: String? = null

        @SerializedName("lotCategoryName")
        @Expose
        var lotCategoryName: String? = null

        @SerializedName("priority")
        @Expose
        var priority: Int? = null
    }
}

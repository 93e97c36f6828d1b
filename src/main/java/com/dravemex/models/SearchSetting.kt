/*
 * Search settings reply holding a status and a list of sections. Each section nests its own groups
 * and ads as Data and Groups.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

data class SearchSetting(@SerializedName("status")
                    val status: Int,
                    @SerializedName("data")
                    val data: ArrayList<Data>) {

    /**
     * One search section. type, count and max_count are plain integers taken from the JSON, title
     * labels the section, and it carries both Groups entries and Product ads.
     */
    data class Data(
            @SerializedName("type")
            val type: Int,
            @SerializedName("count")
            val count: Int,
            @SerializedName("title")
            val title: String,
            @SerializedName("max_count")
            val max_count: Int,
            @SerializedName("groups")
            val groups: ArrayList<Groups>,
            @SerializedName("ads")
            val ads: ArrayList<Product>)
    {

        /**
         * A group with name_en, name_ar and name, an icon string, and two separate orderings,
         * sort_id and search_sort_id.
         */
        data class Groups(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name_en")
                val name_en: String,
                @SerializedName("name_ar")
                val name_ar: String,
                @SerializedName("sort_id")
                val sort_id: Int,
                @SerializedName("search_sort_id")
                val search_sort_id: Int,
                @SerializedName("icon")
                val icon: String,
                @SerializedName("name")
                val name: String
        )

    }



}

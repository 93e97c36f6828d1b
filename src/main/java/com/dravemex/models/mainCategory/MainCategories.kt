/*
 * Wraps the categories array of a JSON response for Gson.
 */
package com.dravemex.models.mainCategory

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class MainCategories(

    @field:SerializedName("categories")
    var categories: ArrayList<Categories> = arrayListOf()
)

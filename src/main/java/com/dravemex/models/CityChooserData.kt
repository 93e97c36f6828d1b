/*
 * Serializable city entry with an id, a name and the regions list read from the JSON key
 * "regions".
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CityChooserData : Serializable{
    var cityId: String=""
    var cityName: String=""
    @SerializedName("regions")
    var regionsData: ArrayList<RegionsData?>? = null
}

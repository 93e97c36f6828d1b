/*
 * Stores one translation string per key and language, parsed from JSON and kept as a Room row in
 * translations.
 */
package com.dravemex.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The JSON field key maps to langKey.
 */
@Entity(tableName = "translations")
data class TranslationsModel(
    @PrimaryKey (autoGenerate = true)
    var id:Int = 0,
    @SerializedName("key")
    var langKey:String = "",
    @SerializedName("trans")
    var trans:String = "",
    @SerializedName("language")
    var language:String = ""
)

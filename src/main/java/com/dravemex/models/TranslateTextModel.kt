/*
 * Holds one translated text both as an item parsed from JSON by Gson and as a row of the Room
 * table translatetext.
 */
package com.dravemex.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "translatetext")
data class TranslateTextModel(
    @PrimaryKey (autoGenerate = true)
    var id:Int = 0,
    @SerializedName("translated_text")
    var translated_text:String = "",
    @SerializedName("source_text")
    var source_text:String = "",
    @SerializedName("cached")
    var cached:Boolean = false
)

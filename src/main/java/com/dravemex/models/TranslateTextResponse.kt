/*
 * Gson shape of a text-translation reply: the data array maps to translations, next to status and
 * message.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class TranslateTextResponse(
    @SerializedName("data")
    val translations: ArrayList<TranslateTextModel>,
    @SerializedName("status")
    val status:Int,
    @SerializedName("message")
    val message:String
)

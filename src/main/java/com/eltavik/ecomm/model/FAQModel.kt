/*
 * Holds one question and its answer from JSON, plus an isExpanded flag that has no serialization
 * annotations.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FAQModel : Serializable {
    @Expose
    @SerializedName("question")
    var question: String = ""

    @Expose
    @SerializedName("answer")
    var answer:  String = ""

    var isExpanded = false
}

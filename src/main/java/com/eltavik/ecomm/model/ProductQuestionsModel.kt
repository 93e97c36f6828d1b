/*
 * Holds a product's questions and a success code, and each question carries its text, answer,
 * translations, ids, asker and timestamps.
 */
package com.eltavik.ecomm.model

import com.eltavik.ecomm.model.rating.MzadUser
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductQuestionsModel : Serializable {
    var success = 0
    /**
     * Null when the key is absent, which is distinct from an empty list.
     */
    var questions : List<QuestionModel>? = null

    class QuestionModel : Serializable {
        /**
         * Fields without SerializedName are mapped by their Kotlin names.
         */
        var isTranslate: Boolean = false
        var question: String = ""
        var answer: String = ""
        var questionTranslate: String = ""
        var answerTranslate: String = ""

        var from: Long = 0
        var id: Long = 0

        @SerializedName("product_id")
        var productId: Long = 0

        @SerializedName("mzad_user")
        var user : MzadUser? = null

        /**
         * Timestamps stay raw strings and are not parsed here.
         */
        @SerializedName("created_at")
        var createdAt: String = ""

        @SerializedName("updated_at")
        var updatedAt: String = ""
    }
}

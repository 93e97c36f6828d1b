/*
 * Gson-mapped question-and-answer reply: an envelope of data, message and status, where Data holds
 * a list of Question entries and a count. All parameters have defaults, so Kotlin emits a
 * no-argument constructor and keys missing from the JSON keep those defaults.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.SerializedName

data class BidQAResponse(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
) {
    data class Data(
        @SerializedName("questions")
        val questions: List<Question>? = null,
        @SerializedName("questionsCount")
        val questionsCount: Int? = 0
    ) {
        /**
         * userId is the only non-null field, so a missing or null key leaves it at 0.
         */
        data class Question(
            @SerializedName("answer")
            val answer: String? = "",
            @SerializedName("date")
            val date: String? = "",
            @SerializedName("name")
            val name: String? = "",
            @SerializedName("question")
            val question: String? = "",
            @SerializedName("questionId")
            val questionId: Int? = null,
            @SerializedName("userPhone")
            val userPhone: Long? = 0,
            @SerializedName("userId")
            val userId: Long = 0
        )
    }
}

/*
 * Gson envelope for a policy response, with a nullable status and message and a data object
 * holding the policy text and its type.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PolicyResponse {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("data")
    @Expose
    var data: DataModel? = null

    /**
     * Both fields start as empty strings, so they are non-null when their keys are absent.
     */
    class DataModel {
        @SerializedName("policy")
        @Expose
        var policy: String = ""

        @SerializedName("type")
        @Expose
        var type: String = ""

    }

}

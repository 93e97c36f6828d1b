/*
 * Refund request list reply on ResponseMain: data holds Request1 entries and their count, each
 * with an id, amount, status, phone, reject reason and date.
 */
package com.dravemex.binding.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RequestRefundResponse : ResponseMain() {
    @SerializedName("data")
    @Expose
    var data: RequestRefundDataResponse? = null

     inner class RequestRefundDataResponse : Serializable {
        @SerializedName("requests")
        @Expose
         var requests: List<Request1>? = ArrayList<Request1>()

        @SerializedName("requestsCount")
        @Expose
        var requestsCount: Int = 0
    }

    inner class Request1: Serializable{
        @SerializedName("refundRequestId")
        @Expose
         var refundRequestId: Int = 0

        @SerializedName("requestAmount")
        @Expose
        var requestAmount: Int=0

        @SerializedName("status")
        @Expose
        var status: Int = 0

        @SerializedName("userPhone")
        @Expose
        var userPhone: Long=0

        /**
         * Only this key uses snake case, and the property name mirrors it.
         */
        @SerializedName("reject_reason")
        @Expose
        var reject_reason: String ="";

        @SerializedName("date")
        @Expose
        var date: String = ""
    }
}

package com.lannotix.fortpaymentsdk.utils

import com.lannotix.fortpaymentsdk.domain.model.SdkResponse

object MapUtils {
    /**
     * A gateway answer as an SdkResponse: its parameters as they came, successful when its
     * response_code ends in "000" (the last three digits carry the outcome, as "044" does).
     */
    @JvmStatic
    fun collectResponseFromHashMap(map: HashMap<String, Any>): SdkResponse {
        val response = SdkResponse()
        response.responseMap = map
        val code = map["response_code"]?.toString().orEmpty()
        response.isSuccess = code.length >= 3 && code.takeLast(3) == "000"
        return response
    }
}

package com.lannotix.fortpaymentsdk.handlers

import android.content.Context
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.FortSdkCache
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import retrofit2.HttpException

object CreatorHandler {
    /**
     * The SDK request for a merchant request: a copy of its parameters, with the device id and,
     * when the merchant set none, the SDK's request language.
     */
    @JvmStatic
    fun createSdkRequest(context: Context, fortRequest: FortRequest): SdkRequest {
        val sdkRequest = SdkRequest()
        fortRequest.requestMap?.let { sdkRequest.requestMap.putAll(it) }
        sdkRequest.requestMap["device_id"] = FortSdk.getDeviceId(context)
        if (!sdkRequest.requestMap.containsKey("language")) {
            sdkRequest.requestMap["language"] = FortSdkCache.REQUEST_LANGUAGE
        }
        return sdkRequest
    }

    /**
     * A failed response for an error thrown on the way to the gateway: the merchant's parameters,
     * with the HTTP status (or "00072", gateway not reachable) and the error's message.
     */
    @JvmStatic
    fun convertThrowableToSdkResponse(context: Context, throwable: Throwable, fortRequest: FortRequest): SdkResponse {
        val response = SdkResponse()
        fortRequest.requestMap?.let { response.responseMap.putAll(it) }
        response.responseMap["status"] = "00"
        response.responseMap["response_code"] =
            if (throwable is HttpException) throwable.code().toString() else "00072"
        response.responseMap["response_message"] = throwable.message ?: throwable.toString()
        response.isSuccess = false
        return response
    }
}

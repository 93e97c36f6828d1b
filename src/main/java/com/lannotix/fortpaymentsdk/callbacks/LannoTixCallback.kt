package com.lannotix.fortpaymentsdk.callbacks

/**
 * What a screen hosting the SDK's pay button hears of a payment: the start of the request and
 * its end, with the request's parameters and the gateway's answer.
 */
interface LannoTixCallback {
    fun startLoading()

    fun onSuccess(requestParamsMap: Map<*, *>, fortResponseMap: Map<*, *>)

    fun onFailure(requestParamsMap: Map<*, *>, fortResponseMap: Map<*, *>)
}

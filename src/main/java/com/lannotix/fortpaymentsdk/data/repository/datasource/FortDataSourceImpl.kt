/*
 * Turns each SdkRequest into its parameter map and forwards it to the matching FortEndpoint call,
 * returning the endpoint's Observable unchanged. The class keeps no state besides the endpoint, so
 * one instance can serve any number of calls.
 */
package com.lannotix.fortpaymentsdk.data.repository.datasource

import com.google.gson.JsonObject
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import io.reactivex.Observable

/**
 * Sends each request's parameters to the gateway through the endpoint.
 */
class FortDataSourceImpl(private val endpoint: FortEndpoint) : FortDataSource {
    /**
     * Only requestMap is sent. A Retrofit Observable is lazy, so the post is made each time a
     * subscriber attaches, not when this method returns.
     */
    override fun pay(body: SdkRequest): Observable<SdkResponse> = endpoint.pay(body.requestMap)

    override fun complete3ds(sdkToken: String, responseToken: String): Observable<JsonObject> =
        endpoint.complete3ds(sdkToken, responseToken)

    override fun validate(request: SdkRequest): Observable<SdkResponse> = endpoint.validate(request.requestMap)

    override fun logData(body: SdkRequest): Observable<SdkResponse> = endpoint.logData(body.requestMap)

    override fun validateCardNumber(request: SdkRequest): Observable<String> =
        endpoint.validateCardNumber(request.requestMap)

    override fun stcPurchase(body: SdkRequest): Observable<SdkResponse> = endpoint.stcPurchase(body.requestMap)

    override fun generateOtp(body: SdkRequest): Observable<SdkResponse> = endpoint.generateOtp(body.requestMap)

    override fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse> =
        endpoint.getCustomerAccount(body.requestMap)
}

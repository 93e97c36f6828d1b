/*
 * Declares the network-facing operations the repositories depend on, each returning an RxJava
 * Observable. Most emit SdkResponse, but complete3ds emits a raw JsonObject, which
 * FortRepositoryImpl converts, and validateCardNumber emits a plain String.
 */
package com.lannotix.fortpaymentsdk.data.repository.datasource

import io.reactivex.Observable

import com.google.gson.JsonObject
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.exceptions.FortException

interface FortDataSource {
    fun pay(body: SdkRequest): Observable<SdkResponse>
    fun complete3ds(sdkToken: String, responseToken: String): Observable<JsonObject>
    fun validate(request: SdkRequest): Observable<SdkResponse>
    @Throws(FortException::class)
    fun logData(body: SdkRequest): Observable<SdkResponse>
    fun validateCardNumber(request: SdkRequest): Observable<String>
    fun stcPurchase(body: SdkRequest): Observable<SdkResponse>
    fun generateOtp(body: SdkRequest): Observable<SdkResponse>
    fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse>
}

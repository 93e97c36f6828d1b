/*
 * Declares the payment operations the use cases call. Each returns an RxJava Observable, so
 * responses and most errors arrive through the stream rather than as return values.
 */
package com.lannotix.fortpaymentsdk.domain.repository

import io.reactivex.Observable

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.exceptions.FortException

interface FortRepository {

    fun processData(body: SdkRequest): Observable<SdkResponse>

    fun complete3ds(sdkToken: String, responseToken: String): Observable<SdkResponse>

    fun validateData(body: SdkRequest): Observable<SdkResponse>

    fun validateCardNumber(body: SdkRequest): Observable<String>

    @Throws(FortException::class)
    fun logData(body: SdkRequest): Observable<SdkResponse>
}

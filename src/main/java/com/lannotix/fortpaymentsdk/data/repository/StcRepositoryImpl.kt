/*
 * Implements StcRepository's OTP generation, customer-account lookup and purchase calls by
 * forwarding each request unchanged to a FortDataSource and returning its Observable as is.
 */
package com.lannotix.fortpaymentsdk.data.repository

import io.reactivex.Observable

import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSource
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository

class StcRepositoryImpl(
    private val dataSource: FortDataSource
): StcRepository {
    override fun generateOtp(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.generateOtp(body)
    }

    override fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.getCustomerAccount(body)
    }

    override fun stcPurchase(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.stcPurchase(body)
    }
}

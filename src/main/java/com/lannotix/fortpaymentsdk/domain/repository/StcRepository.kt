package com.lannotix.fortpaymentsdk.domain.repository

import io.reactivex.Observable

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse

/**
 * Every call takes an SdkRequest and yields Observable<SdkResponse>, the same shapes FortRepository uses.
 */
interface StcRepository {
	fun stcPurchase(body: SdkRequest): Observable<SdkResponse>

	fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse>

	fun generateOtp(body: SdkRequest): Observable<SdkResponse>
}

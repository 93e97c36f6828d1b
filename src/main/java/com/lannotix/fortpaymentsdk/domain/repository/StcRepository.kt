package com.lannotix.fortpaymentsdk.domain.repository

import b6.d

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse

/**
 * Every call takes an SdkRequest and yields d<SdkResponse>, the same shapes FortRepository uses.
 */
interface StcRepository {
	fun stcPurchase(body: SdkRequest): d<SdkResponse>

	fun getCustomerAccount(body: SdkRequest): d<SdkResponse>

	fun generateOtp(body: SdkRequest): d<SdkResponse>
}

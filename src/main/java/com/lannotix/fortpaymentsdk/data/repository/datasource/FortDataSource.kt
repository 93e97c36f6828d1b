package com.lannotix.fortpaymentsdk.data.repository.datasource

import b6.d

import com.google.gson.JsonObject
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.exceptions.FortException

interface FortDataSource {
    fun pay(body: SdkRequest): d<SdkResponse>
    /**
     * Unlike the other calls this yields raw JSON; FortRepositoryImpl turns it into an
     * SdkResponse.
     */
    fun complete3ds(sdkToken: String, responseToken: String): d<JsonObject>
    fun validate(request: SdkRequest): d<SdkResponse>
    /**
     * Declared so Java implementers and callers may throw and catch the checked FortException.
     */
    @Throws(FortException::class)
    fun logData(body: SdkRequest): d<SdkResponse>
    fun validateCardNumber(request: SdkRequest): d<String>
    fun stcPurchase(body: SdkRequest): d<SdkResponse>
    fun generateOtp(body: SdkRequest): d<SdkResponse>
    fun getCustomerAccount(body: SdkRequest): d<SdkResponse>
}

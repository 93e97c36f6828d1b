package com.lannotix.fortpaymentsdk.domain.repository

import b6.d

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.exceptions.FortException

interface FortRepository {

    fun processData(body: SdkRequest): d<SdkResponse>

    fun complete3ds(sdkToken: String, responseToken: String): d<SdkResponse>

    fun validateData(body: SdkRequest): d<SdkResponse>

    fun validateCardNumber(body: SdkRequest): d<String>

    @Throws(FortException::class)
    fun logData(body: SdkRequest): d<SdkResponse>
}

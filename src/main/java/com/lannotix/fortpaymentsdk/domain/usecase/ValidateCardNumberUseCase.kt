package com.lannotix.fortpaymentsdk.domain.usecase

import b6.d

import com.lannotix.fortpaymentsdk.data.repository.datasource.CallbackAdapter
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.StringResult
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository

import m6.n

/**
 * Uses StringResult rather than Result because validateCardNumber yields a plain String, not an
 * SdkResponse.
 */
class ValidateCardNumberUseCase(
    private val fortRepository: FortRepository
) : UseCase<SdkRequest, d<StringResult>> {

    override fun execute(request: SdkRequest): d<StringResult> {
        // The whole request goes to validateCardNumber unchanged, and this use case checks nothing
        // itself.
        val response = fortRepository.validateCardNumber(body = request)
        // Map each value to a success, turn errors into a failure, and emit Loading first
        return n(
            n(response, CallbackAdapter({ it: String -> StringResult.Success(data = it) }, 11), 0),
            CallbackAdapter({ it: Throwable -> StringResult.Failure(it) }, 12),
            1
        ).d(StringResult.Loading)
    }
}

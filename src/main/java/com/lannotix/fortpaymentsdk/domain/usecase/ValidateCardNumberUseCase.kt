/*
 * Validates a card number through the repository and exposes the String it returns as StringResult
 * states. These follow the same Loading, Success and Failure shape as the Result use cases.
 */
package com.lannotix.fortpaymentsdk.domain.usecase

import io.reactivex.Observable

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.StringResult
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository


class ValidateCardNumberUseCase(
    private val fortRepository: FortRepository
) : UseCase<SdkRequest, Observable<StringResult>> {

    override fun execute(request: SdkRequest): Observable<StringResult> {
        // If the upstream emits one string and then completes, the subscriber receives Loading
        // followed by Success(string) and then completion.
        val response = fortRepository.validateCardNumber(body = request)
        // Map each value to a success, turn errors into a failure, and emit Loading first
        return response.map<StringResult> { it: String -> StringResult.Success(it) }
            .onErrorReturn { it: Throwable -> StringResult.Failure(it) }
            .startWith(StringResult.Loading)
    }
}

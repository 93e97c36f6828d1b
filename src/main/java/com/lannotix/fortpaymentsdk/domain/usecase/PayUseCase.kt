/*
 * Wraps the repository's processData call as a Result stream. The stream emits Loading first, then
 * a Success for each response, or a Failure if an error occurs.
 */
package com.lannotix.fortpaymentsdk.domain.usecase

import io.reactivex.Observable

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository


class PayUseCase(
    private val fortRepository: FortRepository
) : UseCase<SdkRequest, Observable<Result>> {

    override fun execute(request: SdkRequest): Observable<Result> {
        // onErrorReturn ends the stream after the Failure, giving for example Loading, Failure(e).
        // startWith is applied last, so Loading still comes first on an immediate error.
        val response = fortRepository.processData(body = request)
        // Map each response to a success, turn errors into a failure, and emit Loading first
        return response.map<Result> { it: SdkResponse -> Result.Success(it) }
            .onErrorReturn { it: Throwable -> Result.Failure(it) }
            .startWith(Result.Loading)
    }
}

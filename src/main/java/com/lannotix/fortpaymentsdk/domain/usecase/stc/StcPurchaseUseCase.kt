package com.lannotix.fortpaymentsdk.domain.usecase.stc

import io.reactivex.Observable
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase

/**
 * Same shape as the OTP and account use cases, but with two stages only: no error-consuming stage
 * follows the failure stage.
 */
class StcPurchaseUseCase(private val fortRepository: StcRepository) : UseCase<SdkRequest, Observable<Result>> {

    override fun execute(request: SdkRequest): Observable<Result> {
        val response: Observable<SdkResponse> = fortRepository.stcPurchase(request)
        // Wraps every response as a success
        val toSuccess: (SdkResponse) -> Result = { Result.Success(it) }
        val mapped = response.map(toSuccess)
        // Turns an error into a failure result
        val toFailure: (Throwable) -> Result = { Result.Failure(it) }
        // Emits Loading before anything else
        return mapped.onErrorReturn(toFailure).startWith(Result.Loading)
    }

    companion object {
        // Entry points used by CallbackAdapter to run the stages of execute
        @JvmStatic
        fun mapError(value: Any?, function: (Any?) -> Result): Result = function(value)

        @JvmStatic
        fun mapResponse(value: Any?, function: (Any?) -> Result): Result = function(value)
    }
}

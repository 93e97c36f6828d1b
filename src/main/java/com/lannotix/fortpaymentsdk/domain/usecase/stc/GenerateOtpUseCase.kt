package com.lannotix.fortpaymentsdk.domain.usecase.stc

import io.reactivex.Observable
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase

/**
 * Turns the repository's generateOtp output into a Observable<Result> in three stages, each built on the
 * one before.
 */
class GenerateOtpUseCase(private val fortRepository: StcRepository) : UseCase<SdkRequest, Observable<Result>> {

    override fun execute(request: SdkRequest): Observable<Result> {
        val response: Observable<SdkResponse> = fortRepository.generateOtp(request)
        // Wraps every response as a success
        val toSuccess: (SdkResponse) -> Result = { Result.Success(it) }
        val mapped = response.map(toSuccess)
        // Turns an error into a failure result
        val toFailure: (Throwable) -> Result = { Result.Failure(it) }
        // Input is mapped, not response, so the success stage stays beneath this one; building
        // from response would leave mapped out of the returned chain.
        val recovered = mapped.onErrorReturn(toFailure)
        val onError: (Throwable) -> Unit = { Result.Failure(it) }
        // Emits Loading before anything else
        return recovered.doOnError(onError).startWith(Result.Loading)
    }

    companion object {
        // Entry points used by CallbackAdapter to run the stages of execute
        @JvmStatic
        fun consumeError(value: Any?, function: (Any?) -> Unit) {
            // Calls function on value with no null check; any exception it throws reaches the
            // caller.
            function(value)
        }

        @JvmStatic
        fun mapError(value: Any?, function: (Any?) -> Result): Result = function(value)

        @JvmStatic
        fun mapResponse(value: Any?, function: (Any?) -> Result): Result = function(value)
    }
}

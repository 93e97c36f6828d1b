package com.lannotix.fortpaymentsdk.domain.usecase.stc

import b6.d
import com.lannotix.fortpaymentsdk.data.repository.datasource.CallbackAdapter
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase
import m6.e
import m6.n

/**
 * Turns the repository's generateOtp output into a d<Result> in three stages, each built on the
 * one before.
 */
class GenerateOtpUseCase(private val fortRepository: StcRepository) : UseCase<SdkRequest, d<Result>> {

    override fun execute(request: SdkRequest): d<Result> {
        val response: d<SdkResponse> = fortRepository.generateOtp(request)
        // Wraps every response as a success
        val toSuccess: (SdkResponse) -> Result = { Result.Success(it) }
        val mapped = n(response, CallbackAdapter(toSuccess, 15), 0)
        // Turns an error into a failure result
        val toFailure: (Throwable) -> Result = { Result.Failure(it) }
        // Input is mapped, not response, so the success stage stays beneath this one; building
        // from response would leave mapped out of the returned chain.
        val recovered = n(mapped, CallbackAdapter(toFailure, 16), 1)
        val onError: (Throwable) -> Unit = { Result.Failure(it) }
        // Emits Loading before anything else
        return e(recovered, CallbackAdapter(onError, 17), 0).d(Result.Loading)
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

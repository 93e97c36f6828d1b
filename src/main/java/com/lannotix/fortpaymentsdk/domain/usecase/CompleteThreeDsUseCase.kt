package com.lannotix.fortpaymentsdk.domain.usecase

import b6.d

import com.lannotix.fortpaymentsdk.data.repository.datasource.CallbackAdapter
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.model.ThreeDsRequest
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository

import m6.n

class CompleteThreeDsUseCase(
    private val fortRepository: FortRepository
) : UseCase<ThreeDsRequest, d<Result>> {

    /**
     * The repository call runs as soon as execute is called; only its result is wrapped.
     */
    override fun execute(request: ThreeDsRequest): d<Result> {
        // Named arguments matter here because both tokens are Strings, so swapped positional
        // arguments would still compile.
        val response = fortRepository.complete3ds(
            sdkToken = request.sdkToken,
            responseToken = request.responseToken
        )
        // Map each response to a success, turn errors into a failure, and emit Loading first
        return n(
            n(response, CallbackAdapter({ it: SdkResponse -> Result.Success(it) }, 7), 0),
            CallbackAdapter({ it: Throwable -> Result.Failure(it) }, 8),
            1
        ).d(Result.Loading)
    }
}

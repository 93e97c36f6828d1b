package com.lannotix.fortpaymentsdk.domain.usecase

import b6.d

import com.lannotix.fortpaymentsdk.data.repository.datasource.CallbackAdapter
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository

import m6.n

class PayUseCase(
    private val fortRepository: FortRepository
) : UseCase<SdkRequest, d<Result>> {

    /**
     * The repository call runs as soon as execute is called, before any result mapping is
     * attached.
     */
    override fun execute(request: SdkRequest): d<Result> {
        // The whole request goes to processData unchanged, and nothing in it is checked here.
        val response = fortRepository.processData(body = request)
        // Map each response to a success, turn errors into a failure, and emit Loading first
        return n(
            n(response, CallbackAdapter({ it: SdkResponse -> Result.Success(it) }, 9), 0),
            CallbackAdapter({ it: Throwable -> Result.Failure(it) }, 10),
            1
        ).d(Result.Loading)
    }
}

package com.lannotix.fortpaymentsdk.domain.usecase

import b6.d

import com.lannotix.fortpaymentsdk.data.repository.datasource.CallbackAdapter
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository

import m6.n

class ValidateDataUseCase(
    private val fortRepository: FortRepository
) : UseCase<SdkRequest, d<Result>> {

    /**
     * Same wrapping as PayUseCase, but the request goes to validateData instead of processData.
     */
    override fun execute(request: SdkRequest): d<Result> {
        // The repository call runs as soon as execute is called, with the request passed
        // unchanged.
        val response = fortRepository.validateData(body = request)
        // Map each response to a success, turn errors into a failure, and emit Loading first
        return n(
            n(response, CallbackAdapter({ it: SdkResponse -> Result.Success(data = it) }, 13), 0),
            CallbackAdapter({ it: Throwable -> Result.Failure(it) }, 14),
            1
        ).d(Result.Loading)
    }
}

/*
 * Turns a 3-D Secure completion call into a stream of Result states for a caller to render. The
 * stream emits Loading, then a Success for each response, or ends with a single Failure.
 */
package com.lannotix.fortpaymentsdk.domain.usecase

import io.reactivex.Observable

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.model.ThreeDsRequest
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository


class CompleteThreeDsUseCase(
    private val fortRepository: FortRepository
) : UseCase<ThreeDsRequest, Observable<Result>> {

    override fun execute(request: ThreeDsRequest): Observable<Result> {
        // Only the two tokens are taken from the request. The repository is called as soon as
        // execute runs, but the Result chain emits nothing until it is subscribed.
        val response = fortRepository.complete3ds(
            sdkToken = request.sdkToken,
            responseToken = request.responseToken
        )
        // Map each response to a success, turn errors into a failure, and emit Loading first
        return response.map<Result> { it: SdkResponse -> Result.Success(it) }
            .onErrorReturn { it: Throwable -> Result.Failure(it) }
            .startWith(Result.Loading)
    }
}

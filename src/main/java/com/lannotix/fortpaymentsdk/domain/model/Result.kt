/*
 * Loading, success or failure state for a call that produces an SdkResponse, where failure carries
 * the Throwable.
 */
package com.lannotix.fortpaymentsdk.domain.model

sealed class Result {

    object Loading: Result()
    data class Success(val response: SdkResponse): Result()
    data class Failure(val throwable: Throwable): Result()
}

/*
 * Loading, success or failure state for calls that produce a plain String, where failure holds the
 * Throwable.
 */
package com.lannotix.fortpaymentsdk.domain.model

sealed class StringResult {

    object Loading: StringResult()
    data class Success(val response: String): StringResult()
    data class Failure(val throwable: Throwable): StringResult()
}

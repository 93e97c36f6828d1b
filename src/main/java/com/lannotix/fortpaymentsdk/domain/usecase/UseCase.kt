package com.lannotix.fortpaymentsdk.domain.usecase

/**
 * One operation of the SDK: takes its request and returns the stream of its results.
 */
interface UseCase<in P, out R> {
    fun execute(param: P): R
}

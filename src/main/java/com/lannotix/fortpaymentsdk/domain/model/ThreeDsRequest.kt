/*
 * Pairs the SDK token and the response token, the two arguments that complete3ds takes.
 */
package com.lannotix.fortpaymentsdk.domain.model

data class ThreeDsRequest(
    val sdkToken: String,
    val responseToken: String
)

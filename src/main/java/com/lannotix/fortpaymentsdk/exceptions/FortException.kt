package com.lannotix.fortpaymentsdk.exceptions

/**
 * Checked failure of an SDK call that the gateway did not answer with a response.
 */
class FortException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/*
 * Process-wide mutable language settings, both defaulting to "en" and exposed to Java as statics.
 */
package com.lannotix.fortpaymentsdk.domain.model

object FortSdkCache {
    @JvmStatic
    var REQUEST_LANGUAGE: String = "en"
    @JvmStatic
    var DEFAULT_SYSTEM_LANGUAGE: String = "en"
}

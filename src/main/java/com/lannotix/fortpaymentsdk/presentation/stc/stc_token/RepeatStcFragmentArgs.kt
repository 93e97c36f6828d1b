/*
 * Moves the saved-number screen's arguments between a Bundle and a typed object. toBundle writes
 * the environment as a string and the request as a Serializable; fromBundle reads both back under
 * the same keys and rejects the Bundle if either is absent.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

/** Arguments of the saved-number screen: the environment and the merchant request. */
data class RepeatStcFragmentArgs(val environment: String, val merchantReq: FortRequest) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("environment", environment)
        putSerializable("merchantReq", merchantReq)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RepeatStcFragmentArgs {
            // Set before any read, since the Bundle uses this loader when it restores the
            // serialized FortRequest.
            bundle.classLoader = RepeatStcFragmentArgs::class.java.classLoader
            val environment = bundle.getString("environment")
                ?: throw IllegalArgumentException("Required argument \"environment\" is missing and does not have an android:defaultValue")
            // as? turns a value of another type into null, so a wrong type fails with the same
            // exception as a missing one.
            val merchantReq = bundle.getSerializable("merchantReq") as? FortRequest
                ?: throw IllegalArgumentException("Required argument \"merchantReq\" is missing or not a FortRequest")
            return RepeatStcFragmentArgs(environment, merchantReq)
        }
    }
}

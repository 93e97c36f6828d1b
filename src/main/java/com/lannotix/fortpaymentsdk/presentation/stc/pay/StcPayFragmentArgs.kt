/*
 * Carries the purchase screen's one argument between a Bundle and a typed object. toBundle and
 * fromBundle use the same "mobileNumber" key, so a round trip gives back an equal instance.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the purchase screen: the mobile number the OTP was sent to. */
data class StcPayFragmentArgs(val mobileNumber: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("mobileNumber", mobileNumber) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StcPayFragmentArgs {
            bundle.classLoader = StcPayFragmentArgs::class.java.classLoader
            // A missing key or a null value fails with IllegalArgumentException, because the
            // number has no default.
            val mobileNumber = bundle.getString("mobileNumber")
                ?: throw IllegalArgumentException("Required argument \"mobileNumber\" is missing and does not have an android:defaultValue")
            return StcPayFragmentArgs(mobileNumber)
        }
    }
}

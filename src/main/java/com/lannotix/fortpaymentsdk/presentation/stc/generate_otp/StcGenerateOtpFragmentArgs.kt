package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

/**
 * Arguments of the OTP screen (stc_navigation): the environment and the merchant request the
 * STC screens are started with, and whether it was opened from the saved-number screen.
 */
data class StcGenerateOtpFragmentArgs(
    val environment: String,
    val merchantReq: FortRequest,
    val isFromRepeat: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("environment", environment)
        putSerializable("merchantReq", merchantReq)
        putBoolean("isFromRepeat", isFromRepeat)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StcGenerateOtpFragmentArgs {
            bundle.classLoader = StcGenerateOtpFragmentArgs::class.java.classLoader
            val environment = bundle.getString("environment")
                ?: throw IllegalArgumentException("Required argument \"environment\" is missing and does not have an android:defaultValue")
            val merchantReq = bundle.getSerializable("merchantReq") as? FortRequest
                ?: throw IllegalArgumentException("Required argument \"merchantReq\" is missing or not a FortRequest")
            return StcGenerateOtpFragmentArgs(environment, merchantReq, bundle.getBoolean("isFromRepeat", false))
        }
    }
}

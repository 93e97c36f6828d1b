/*
 * Provides the two navigation steps out of the saved-number screen. One goes to the OTP screen
 * with the environment, the merchant request and the isFromRepeat flag; the other goes straight to
 * the purchase screen with a mobile number. Each step pairs a graph action id with a Bundle
 * rebuilt on every read of arguments, using the keys the destination's fromBundle reads.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

class RepeatStcFragmentDirections private constructor() {

    /** To the OTP screen with another number; isFromRepeat makes its back return here. */
    data class ActionRepeatStcFragmentToStcGenerateOtpFragment(
        val environment: String,
        val merchantReq: FortRequest,
        var isFromRepeat: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_repeatStcFragment_to_stcGenerateOtpFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("environment", environment)
                putSerializable("merchantReq", merchantReq)
                putBoolean("isFromRepeat", isFromRepeat)
            }
    }

    private data class ActionRepeatStcFragmentToStcPayFragment(val mobileNumber: String) : NavDirections {
        override val actionId: Int = R.id.action_repeatStcFragment_to_stcPayFragment

        override val arguments: Bundle
            get() = Bundle().apply { putString("mobileNumber", mobileNumber) }
    }

    companion object {
        /**
         * The flag starts as false. The returned type is public and isFromRepeat is a var, so a
         * caller sets it to true before navigating.
         */
        @JvmStatic
        fun actionRepeatStcFragmentToStcGenerateOtpFragment(
            environment: String,
            merchantReq: FortRequest
        ): ActionRepeatStcFragmentToStcGenerateOtpFragment =
            ActionRepeatStcFragmentToStcGenerateOtpFragment(environment, merchantReq)

        @JvmStatic
        fun actionRepeatStcFragmentToStcPayFragment(mobileNumber: String): NavDirections =
            ActionRepeatStcFragmentToStcPayFragment(mobileNumber)
    }
}

/*
 * Builds the single navigation step from the OTP screen to the purchase screen. The step pairs a
 * graph action id with a Bundle holding the mobile number under "mobileNumber", the key
 * StcPayFragmentArgs.fromBundle reads.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lannotix.fortpaymentsdk.R

class StcGenerateOtpFragmentDirections private constructor() {

    private data class ActionStcGenerateOtpFragmentToStcPayFragment(val mobileNumber: String) : NavDirections {
        override val actionId: Int = R.id.action_stcGenerateOtpFragment_to_stcPayFragment

        /**
         * A new Bundle is built on each read. Renaming this key without changing
         * StcPayFragmentArgs would make the purchase screen fail on arrival.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putString("mobileNumber", mobileNumber) }
    }

    companion object {
        /** To the purchase screen with the number the OTP was sent to. */
        @JvmStatic
        fun actionStcGenerateOtpFragmentToStcPayFragment(mobileNumber: String): NavDirections =
            ActionStcGenerateOtpFragmentToStcPayFragment(mobileNumber)
    }
}

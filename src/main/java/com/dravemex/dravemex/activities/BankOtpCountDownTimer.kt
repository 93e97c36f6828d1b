/*
 * Runs a one-minute resend countdown on the bank OTP confirmation screen by switching two views in
 * the activity's binding. While seconds remain, each tick hides the header and shows tid with the
 * translated "resend code in %s seconds" text. When the timer ends, the header comes back and tid
 * is hidden and reset to the translated resend text.
 */
package com.dravemex.dravemex.activities

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout

import app.jalrinia.TextFormatter

import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility

/**
 * The timer runs for 60000 ms with a tick every 1000 ms.
 */
class BankOtpCountDownTimer(val activity: BankConfirmOtpActivity) :
    CountDownTimer(60000, 1000) {

    override fun onTick(l_millisUntilFinished: Long) {
        // Whole seconds left, wrapped to the range 0 to 59; for example, 45300 ms gives 45 / 1000
        // = 45, and 45 % 60 = 45.
        val l_seconds = l_millisUntilFinished / 1000 % 60
        // A zero reading leaves the views as they are.
        if (l_seconds > 0L) {
            (activity.binding.header as LinearLayout).visibility = View.GONE
            (activity.binding.tid as CustomTextView).visibility = View.VISIBLE
            // The seconds value is the single format argument (count 1) for the translated
            // template, and the result is written into tid.
            TextFormatter.setFormattedText(
                arrayOf<Any>(l_seconds.toString()), 1,
                AppUtility.translate(
                    activity,
                    activity.getString(R.string.resend_code_in_s_seconds)
                ), activity.binding.tid as CustomTextView
            )
        }
    }

    override fun onFinish() {
        (activity.binding.header as LinearLayout).visibility = View.VISIBLE
        (activity.binding.tid as CustomTextView).visibility = View.GONE
        (activity.binding.tid as CustomTextView).setText(
            AppUtility.translate(
                activity,
                activity.getString(R.string.resend_code)
            )
        )
    }
}

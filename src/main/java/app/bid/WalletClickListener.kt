/*
 * Handles two wallet screen clicks, chosen by mode: mode 0 goes back through the back-press
 * dispatcher, and any other mode validates the amount typed into buttonView and starts
 * PaymentActivity through userEditLauncher.
 */
package app.bid

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.custom.CustomEditText
import com.dravemex.utils.AppUtility
import q7.k

class WalletClickListener(val activity: WalletActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                WalletActivity.DEFAULT_VALUE
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                val binding = activity.binding

                // An empty field shows a translated prompt and stops there.
                if (TextUtils.isEmpty((binding.buttonView as CustomEditText).getText())) {
                    Toast.makeText(
                        activity,
                        AppUtility.translate(activity, activity.getString(0x7f1501c6)), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val enteredAmount = (binding.buttonView as CustomEditText).getText().toString()
                    // The text goes through k.c0 before parsing, and anything that is not a number
                    // counts as 0.0, so "abc" and "0" both end in the toast below while "25" goes
                    // on to payment.
                    val amount = k.c0(enteredAmount).toString().toDoubleOrNull() ?: 0.0
                    if (amount <= 0.0) {
                        val msg = AppUtility.translate(
                            activity, activity.getString(0x7f1507bb)
                        ) + " 0 " + AppUtility.translate(
                            activity, activity.getString(0x7f150903)
                        )
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(activity, PaymentActivity::class.java)
                        // The extra carries the text as typed, not the parsed number.
                        intent.putExtra("amount", (binding.buttonView as CustomEditText).getText().toString())
                        intent.putExtra("about_debit_card", false)
                        val credit = activity.creditDetail
                        // Without loaded credit details the current credit is sent as "0.0".
                        val availableCredit: Double =
                            if (credit != null) credit.availableCredit!! else 0.0
                        intent.putExtra("current_credit_amt", availableCredit.toString())
                        activity.userEditLauncher.launch(intent)
                    }
                }
            }
        }
    }
}

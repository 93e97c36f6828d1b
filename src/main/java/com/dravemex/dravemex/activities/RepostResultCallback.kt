/*
 * Receives the two activity results of SummaryRepostActivity's repost purchase. Mode 0 takes the
 * amount from an OK pay confirmation and launches PaymentActivity through secondResultLauncher
 * with the current credit set to "0". Any other mode buys activity.dataItem once the payment
 * returns OK. A result that is not OK does nothing in either mode.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.binding.activity.PaymentActivity

class RepostResultCallback(
    @JvmField val activity: SummaryRepostActivity,
    @JvmField val mode: Int  // 0 = pay confirmation result (opens payment), 1 = payment result (buys package)
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // An OK result must carry an Amount extra; otherwise one of the !! checks
                    // throws.
                    val data = result.data!!
                    val amount = data.extras!!.getString("Amount")!!
                    val intent = Intent(activity, PaymentActivity::class.java)
                    intent.putExtra("amount", amount)
                    intent.putExtra("current_credit_amt", "0")
                    activity.secondResultLauncher.launch(intent)
                }
            }
            else -> {
                // After a successful payment, the currently selected package is bought.
                // dataItem must already be set here.
                if (result.resultCode == Activity.RESULT_OK) {
                    val modal = activity.dataItem
                    val data = activity.dataItem
                    val interval = data.days
                    // The package bought is the one selected when the payment started, read again
                    // from the activity.
                    activity.buyPackage(modal)
                }
            }
        }
    }

}

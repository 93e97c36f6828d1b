/*
 * Serves RepostPackagesFragment as both its swipe-refresh listener and its activity-result
 * callback, and the action code picks the role. Action 1 takes a confirmed amount and opens
 * PaymentActivity. Action 2 buys the selected package after payment returns OK. A refresh reloads
 * the fragment at its current position.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravemex.binding.activity.PaymentActivity

class RepostResultListener(private val owner: RepostPackagesFragment, private val action: Int) : SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    override fun onRefresh() {
        owner.reloadWithPosition(owner.position)
    }

    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val extras = data!!.extras
                    // The confirmation dialog must return an intent with an Amount extra; if
                    // either is missing, this line throws.
                    val strToPay = extras!!.getString("Amount")!!
                    val intent = Intent(owner.activity, PaymentActivity::class.java)
                    intent.putExtra("amount", strToPay)
                    intent.putExtra("current_credit_amt", "0")
                    owner.paymentLauncher.launch(intent)
                }
            }
            else -> if (result.resultCode == Activity.RESULT_OK) {
                val pkg = owner.selectedPackage
                if (pkg != null) owner.purchasePackage(pkg)
            }
        }
    }
}

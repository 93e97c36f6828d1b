/*
 * Click handler for one row of PaymentActivity's payment-option list. A row holding a saved card
 * stores that card's token on the activity and becomes selected. Any other row is selected with
 * the token cleared, silently ignored, or answered with an "unavailable" toast, depending on its
 * service code. Selection works by setting adapter.selectedPos and rebinding every row, so the old
 * highlight is redrawn too.
 */
package com.eltavik.ecomm.ui.activity

import android.os.Build
import android.view.View
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.EcomUtility

class PaymentOptionClickListener
    (
    private val adapter : PaymentActivity.PaymentOptionAdapter,
    private val holder : PaymentActivity.PaymentOptionAdapter.ViewHolder,
    private val activity : PaymentActivity
) : View.OnClickListener
{
    override fun onClick(v: View) {
        if (adapter.paymentServiceList[holder.layoutPosition].cardModel != null) {
            val token = adapter.paymentServiceList[holder.layoutPosition].cardModel!!.token
            // A card without a token is stored as an empty token.
            activity.savedCardToken = token ?: ""
            adapter.selectedPos = holder.adapterPosition
            // Rebinding the whole range clears the previously selected row as well as marking the
            // new one.
            adapter.notifyItemRangeChanged(0, adapter.paymentServiceList.size)
        } else {
            // && binds tighter than ||, so this reads: (not online and cash on delivery) or debit
            // card or credit card or (Google Pay and API 24+ and isGPaySupport). Debit and credit
            // are therefore selectable whatever isOnlinePayment is.
            if (!adapter.isOnlinePayment && adapter
                    .paymentServiceList[holder.layoutPosition].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true) ||
                        adapter.paymentServiceList[holder.layoutPosition].attributes
                    .serviceCode.equals("mzad_debit_card", ignoreCase = true)
                        || adapter.paymentServiceList[holder.layoutPosition].attributes
                    .serviceCode.equals("mzad_credit_card", ignoreCase = true)
                        || adapter.paymentServiceList[holder.layoutPosition].attributes
                    .serviceCode.equals("Google Pay", ignoreCase = true)
                        && Build.VERSION.SDK_INT >= 24 && activity.isGPaySupport
            ) {
                // Cleared so a non-card choice does not carry a saved card's token forward.
                activity.savedCardToken = ""
                adapter.selectedPos = holder.layoutPosition
                adapter.notifyItemRangeChanged(0, adapter.paymentServiceList.size)
            } else if (!adapter.paymentServiceList[holder.layoutPosition].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true)) {
                if (adapter.isOnlinePayment) {
                    EcomUtility.showToast(
                        activity,
                        R.string.txt_unavilable_at_moment_only
                    )
                } else {
                    EcomUtility.showToast(
                        activity,
                        R.string.txt_unavilable_at_moment
                    )
                }
            }
        }

    }

}

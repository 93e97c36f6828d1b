package com.lannotix.fortpaymentsdk.utils

import android.app.Activity
import android.content.DialogInterface
import java.math.BigDecimal

object Utils {
    /**
     * The request's "amount" is in the currency's minor units; shows it with decimals places and
     * the request's "currency", e.g. 10050 and 2 -> "100.50 SAR".
     */
    @JvmStatic
    fun formatAmount(requestMap: Map<String, Any?>?, decimals: Int): String {
        val amount = requestMap?.get("amount")?.toString()?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val currency = requestMap?.get("currency")?.toString().orEmpty()
        val value = amount.movePointLeft(decimals).setScale(decimals, java.math.RoundingMode.HALF_UP)
        return if (currency.isEmpty()) value.toPlainString() else value.toPlainString() + " " + currency
    }

    /** The SDK's closing dialog button: the dialog is dismissed and the screen behind it closed. */
    @JvmStatic
    fun a(activity: Activity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finish()
    }
}

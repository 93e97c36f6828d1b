package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Card expiry entry as MM/YY. */
class CardExpiryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
    }

    /** The expiry as the gateway takes it, YYMM ("12/25" gives "2512"); "" until MM/YY is typed. */
    val expiryDate: String
        get() {
            val digits = text?.toString().orEmpty().filter { it.isDigit() }
            return if (digits.length == 4) digits.substring(2) + digits.substring(0, 2) else ""
        }
}

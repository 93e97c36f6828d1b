package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Card number entry; the number is read without the spaces typed between its groups. */
class FortCardNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
    }

    val cardNumber: String
        get() = text?.toString().orEmpty().replace(" ", "").replace("-", "")
}

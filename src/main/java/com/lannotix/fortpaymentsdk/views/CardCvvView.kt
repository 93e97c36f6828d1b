/*
 * An edit field for the card security code that takes digits with a masked echo. cvv gives the
 * text trimmed, or "" when the field holds none.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Card security code entry. */
class CardCvvView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }

    val cvv: String
        get() = text?.toString().orEmpty().trim()
}

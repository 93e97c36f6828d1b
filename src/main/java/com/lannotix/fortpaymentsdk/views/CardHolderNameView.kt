/*
 * An edit field for the card holder's name with the person-name text keyboard. holderName gives
 * the typed text trimmed, or "" when the field holds none.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Card holder's name entry. */
class CardHolderNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
    }

    val holderName: String
        get() = text?.toString().orEmpty().trim()
}

package com.lorlerex

/** Answer of a two-button dialog: true for the OK button, false for cancel. */
interface DialogClickListner {
    fun performButtonClick(isOkbutton: Boolean)
}

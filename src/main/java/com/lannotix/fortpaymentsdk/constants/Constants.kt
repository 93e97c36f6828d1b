package com.lannotix.fortpaymentsdk.constants

object Constants {
    object EXTRAS {
        /** A Saudi mobile number: 5 and eight digits, after 0, 966, +966 or 00966 or nothing. */
        @JvmField
        val SAUDI_NUMBERS_REGEX = Regex("^(\\+966|00966|966|0)?5[0-9]{8}$")
    }
}

package app.bid

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class AmountInputFilter : InputFilter {
    // max limits for the amount input field: (1) number of digits before the decimal point (2) number of decimal places
    private val mNumberOfDigitBeforeDecimalPoint = 7
    private val mNumberOfDigitAfterDecimalPoint = 1
    @JvmField
    val amountPattern: Pattern

    init {
        val beforeDecimal = "[0-9]{0,$mNumberOfDigitBeforeDecimalPoint}"
        val afterDecimal = "((\\.[0-9]{0,$mNumberOfDigitAfterDecimalPoint})?)"
        // The empty middle alternative lets "" match, and "(\.)?" lets a lone "." match. Allows up
        // to 7 digits and 1 decimal, as in "1234567.5".
        val combine = "$beforeDecimal+$afterDecimal||(\\.)?"
        amountPattern = Pattern.compile(combine)
    }

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, destStart: Int,
        destEnd: Int
    ): CharSequence? {
        // Matches against the text as it would be after this edit. Returning null keeps the input and ""
        // drops it.
        val result = StringBuilder(dest).replace(destStart, destEnd, source.subSequence(start, end).toString())
        val matcher = amountPattern.matcher(result)
        return if (!matcher.matches()) "" else null
    }
}

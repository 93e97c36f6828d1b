package app.jalrinia

import android.widget.TextView
import java.util.Arrays

/**
 * Text helpers shared by the screens.
 */
object TextFormatter {

    /**
     * Fills the format with the first count arguments and shows the result, e.g. ("5"), 1,
     * "%s points" shows "5 points".
     */
    @JvmStatic
    fun setFormattedText(args: Array<Any?>, count: Int, format: String, textView: TextView) {
        textView.text = String.format(format, *Arrays.copyOf(args, count))
    }
}

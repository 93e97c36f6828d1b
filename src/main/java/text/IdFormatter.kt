package text

import java.util.Locale

/** An id as request text, always in Latin digits whatever the device language. */
object IdFormatter {
    @JvmStatic
    fun format(id: Int): String = String.format(Locale.ENGLISH, "%d", id)
}

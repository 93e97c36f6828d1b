package app.text

/**
 * Small string helpers the list adapters and response callbacks share.
 */
object StringUtils {

    /** Appends value and its unit to the text built so far, for example "1 day " + "2 hours". */
    @JvmStatic
    fun appendValue(value: Long, unit: String?, built: StringBuilder): String {
        return built.append(value).append(unit).toString()
    }

    /** Whether text contains other; a null text contains nothing. */
    @JvmStatic
    fun contains(text: String?, other: String, ignoreCase: Boolean): Boolean {
        return text != null && text.contains(other, ignoreCase)
    }
}

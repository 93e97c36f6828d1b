package app.text

/**
 * Small string helpers the list adapters, fragments, response callbacks and validators share.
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

    /** Two nulls are equal; ignoreCase compares letters without case. */
    @JvmStatic
    fun equals(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)

    /** For example (StringBuilder(), 12, "") gives "12". */
    @JvmStatic
    fun appendToString(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()

    /** A value between a prefix and a suffix, for example wrap("IMG_", "20240101", "_"). */
    @JvmStatic
    fun wrap(prefix: String, value: String?, suffix: String): String = prefix + value + suffix

    /** A builder holding first then separator, for the caller to append the rest. */
    @JvmStatic
    fun joinWith(first: String?, separator: String?): StringBuilder =
        StringBuilder().append(first).append(separator)

    /** A builder holding the three texts in order, for the caller to append the rest. */
    @JvmStatic
    fun concatAll(first: String?, second: String?, third: String?): StringBuilder =
        StringBuilder().append(first).append(second).append(third)
}

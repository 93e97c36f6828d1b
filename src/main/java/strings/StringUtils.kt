package strings

/**
 * Text helpers the list fragments call by these names: a null-safe comparison, and a value
 * appended with a suffix to a builder and returned as text.
 */
object StringUtils {

    /** Two nulls are equal; ignoreCase compares letters without case. */
    @JvmStatic
    fun equals(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)

    /** For example (StringBuilder(), 12, "") gives "12". */
    @JvmStatic
    fun appendToString(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}

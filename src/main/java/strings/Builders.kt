package strings

/** A builder holding value followed by the two texts, for example of(3, " a", " b") holds "3 a b". */
object Builders {
    @JvmStatic
    fun of(value: Any?, first: String, second: String): StringBuilder =
        StringBuilder().append(value).append(first).append(second)
}

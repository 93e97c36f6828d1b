package text

/** Text helpers: a value between a prefix and a suffix, for example wrap("IMG_", "20240101", "_"). */
object StringUtils {
    @JvmStatic
    fun wrap(prefix: String, value: String?, suffix: String): String = prefix + value + suffix
}

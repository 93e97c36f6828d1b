package app.media2

/**
 * Tells which script a text is written in: Arabic letters (U+0600 to U+06FF) or not.
 */
object TextValidator {
    private val arabicLetter = Regex("[\\u0600-\\u06FF]")

    /** A text with no Arabic letter, such as an English one; an empty text counts as English. */
    @JvmStatic
    fun isEnglish(text: String?): Boolean = text == null || !arabicLetter.containsMatchIn(text)

    /** A text with at least one Arabic letter. */
    @JvmStatic
    fun isArabic(text: String?): Boolean = text != null && arabicLetter.containsMatchIn(text)
}

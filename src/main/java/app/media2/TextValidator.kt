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

    private val latinLetter = Regex("[A-Za-z]")
    private val repeatedSpaces = Regex(" {2,}")

    /** A title for the Arabic field: no Latin letter in it (digits and punctuation are allowed). */
    @JvmStatic
    fun isValidArabicText(text: String?): Boolean = text == null || !latinLetter.containsMatchIn(text)

    /** A title for the English field: no Arabic letter in it. */
    @JvmStatic
    fun isValidEnglishText(text: String?): Boolean = isEnglish(text)

    /** The text without leading spaces and with each run of spaces cut to one. */
    @JvmStatic
    fun cleanArabicText(text: String): String = text.trimStart().replace(repeatedSpaces, " ")

    /** The text without leading spaces and with each run of spaces cut to one. */
    @JvmStatic
    fun cleanEnglishText(text: String): String = text.trimStart().replace(repeatedSpaces, " ")
}

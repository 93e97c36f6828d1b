package ucsutil

/** A builder started with the given text. */
object Strings {
    @JvmStatic
    fun builder(text: String?): StringBuilder = StringBuilder().append(text)
}

package app.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Walks every value once to count them, and throws on passing Int.MAX_VALUE instead of returning a
 * negative count.
 */
fun <T> PreviewParameterProvider<T>.count(): Int {
    var count = 0
    values.forEach { _ ->
        // the counter wraps to a negative value once it passes Int.MAX_VALUE
        if (++count < 0) {
            throw ArithmeticException("Count overflow has happened.")
        }
    }
    return count
}

fun <T> PreviewParameterProvider<T>.valueCount(): Int = count()

package app.filter2

import android.view.View

/**
 * Taps on a question row's translate control: translateButton is hidden and progress shown until
 * the translation (or the original again) is displayed.
 */
interface QuestionListener {
    fun onTranslateClick(translateButton: View, progress: View, position: Int)
}

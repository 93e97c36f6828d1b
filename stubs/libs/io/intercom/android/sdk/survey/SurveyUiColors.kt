// Stand-in for the Intercom SDK's survey colors (see io/intercom/android/sdk/Intercom.java): the
// colors a survey is drawn with, derived from its customization; text goes black or white,
// whichever reads on its background.
package io.intercom.android.sdk.survey

import android.graphics.Color
import io.intercom.android.sdk.survey.model.SurveyCustomization

class SurveyUiColors(val background: Int, val onBackground: Int, val button: Int, val onButton: Int)

private fun contrastOn(color: Int): Int {
    val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return if (luminance > 0.5) Color.BLACK else Color.WHITE
}

fun SurveyCustomization.toSurveyUiColors(): SurveyUiColors {
    val background = Color.parseColor(backgroundColor)
    val button = Color.parseColor(buttonColor)
    return SurveyUiColors(background, contrastOn(background), button, contrastOn(button))
}

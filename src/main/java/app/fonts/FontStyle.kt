package app.fonts

import com.dravemex.dravemex.R

/**
 * The app's interface fonts, each with the string resource naming its file under assets/fonts.
 * UtilsHelper.loadTypefaceForStyle picks the file by declaration order: the default font, then
 * regular, medium, bold and light.
 */
enum class FontStyle(val stringResId: Int) {
    ITALIC(R.string.interface_text),
    REGULAR(R.string.interface_text_regular),
    MEDIUM(R.string.interface_text_medium),
    BOLD(R.string.interface_text_bold),
    LIGHT(R.string.interface_text_light)
}

package app.share

import java.util.Locale

/**
 * The app language as a Locale. LocaleHelper.setLocale makes the chosen language the default
 * locale, so the default is the app's language.
 */
object LocaleManager {
    @JvmStatic
    fun currentLocale(): Locale {
        return Locale.getDefault()
    }
}

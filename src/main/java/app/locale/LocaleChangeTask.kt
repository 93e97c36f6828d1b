package app.locale

import android.content.Intent
import com.dravemex.dravemex.activities.SplashScreenActivity

/**
 * Runs on the splash screen after the language dialog returned a language. The splash's own
 * resources and cached texts are still in the previous language, so a changed language starts the
 * splash again; it then continues with the next first-run step. An unchanged one continues at
 * once.
 */
class LocaleChangeTask(
    val activity: SplashScreenActivity,
    val previousLanguage: String?,
    val selectedLanguage: String?
) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        if (previousLanguage.equals(selectedLanguage, ignoreCase = true)) {
            activity.openNextScreen()
            return
        }
        val intent = Intent(activity, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}

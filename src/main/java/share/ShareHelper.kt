package share

import android.app.Activity
import android.content.Intent

/**
 * Shares a text (a lot's name and link) through the apps that take it: the given target app when
 * there is one, otherwise the system's chooser.
 */
object ShareHelper {
    @JvmStatic
    fun share(activity: Activity, imagePath: String?, target: String?, text: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (target != null) {
            intent.setPackage(target)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}

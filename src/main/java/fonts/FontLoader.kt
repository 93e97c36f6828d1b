package fonts

import android.content.Context
import android.graphics.Typeface
import com.dravemex.dravemex.R

/** The app's default interface font (assets/fonts, named by R.string.interface_text). */
object FontLoader {
    /** A font file that is missing or unreadable gives the platform's default typeface. */
    @JvmStatic
    fun getDefaultTypeface(context: Context): Typeface {
        return try {
            Typeface.createFromAsset(context.assets, "fonts/" + context.getString(R.string.interface_text))
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
    }
}

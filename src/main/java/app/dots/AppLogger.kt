/*
 * Wraps Android logging so every message gets a "UCS-" tag prefix and MessageFormat placeholder
 * substitution, and finds where an advertise type sits inside a category's list. All three log
 * methods share prefixTag and formatMessage, so a bad pattern logs a fixed fallback text rather
 * than throwing.
 */
package app.dots

import android.util.Log
import app.media.AppConfig
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import java.text.MessageFormat

object AppLogger {

    fun logDebug(tag: String, message: String, vararg params: Any) {
        Log.d(prefixTag(tag), this.formatMessage(tag, message, *params))
    }

    fun prefixTag(tag: String):  String{
        return "UCS-".plus(tag)
    }

     fun logError(tag: String, message: String, vararg params: Any) {
         Log.e(prefixTag(tag) ,this.formatMessage(tag, message, *params))
    }


     fun logInfo(tag: String, message: String, vararg params: Any) {
         Log.i(prefixTag(tag) ,this.formatMessage(tag, message, *params))
    }


     /**
      * Placeholders follow MessageFormat, e.g. "id {0}" with 7 gives "id 7"; a failure is logged
      * under the unprefixed tag and the caller gets the fallback text.
      */
     fun formatMessage(tag: String, message: String, vararg params: Any): String {
        try {

            return MessageFormat.format(message, *params)
        } catch (e: Throwable) {
            Log.e(tag, "log error : " + e.message)
            return "return default"
        }

    }

    /**
     * Returns the zero-based position in the first category whose catId matches, e.g. types [A, B,
     * C] and "b" give 1; gives -1 when no category or type matches; catId must parse as Int and
     * every element must be a Category.
     */
    fun indexOfAdvertiseType(advertiseTypeId: String, catId: String, categoryList: ArrayList<*>): Int {
        // Position of the advertise type within the matching category
        var result = -1

        for (objr in categoryList) {
            val categoryTest = objr as Category
            val thisIs = ">" + categoryTest.catId + "|" + categoryTest.categoryType
            if (!AppConfig.loggingDisabled)
                Log.d("log_notiii", thisIs)
            if (categoryTest.catId == catId.toInt()) {
                    for (objInside in categoryTest.categoryAdvertiseTypes) {
                        result++
                        if ((objInside as CategoryAdvertiseType).categoryAdvertiseTypeId.equals(advertiseTypeId, ignoreCase = true))
                            return result
                    }
                // Only the first matching category is searched; later categories with the same
                // catId are never reached.
                return -1
            }
        }

        return -1
    }
}

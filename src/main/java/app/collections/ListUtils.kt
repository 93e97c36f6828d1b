package app.collections

import org.json.JSONArray

/** List helpers the filter screen (AdFilterFragment) calls. */
object ListUtils {
    /** The values as the text of a JSON array, in order; a null value becomes JSON null. */
    @JvmStatic
    fun toJsonString(vararg values: String?): String = JSONArray(values.toList()).toString()
}

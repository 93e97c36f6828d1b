/*
 * Turns one key of a JSON object into a URL-encoded key=value pair, or null when the key is absent
 * or encoding fails.
 */
package app.query

import java.net.URLEncoder

import org.json.JSONObject

class QueryParamEncoder(val json: JSONObject) : (String) -> String? {
    override fun invoke(key: String): String? {
        val value = json.opt(key) ?: return null
        return try {
            "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value.toString(), "UTF-8")}"
        } catch (_: Exception) {
            null
        }
    }
}

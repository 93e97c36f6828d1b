/*
 * Strips event parameters that loaded rules mark as restricted and records the removed keys in the
 * bundle. loadFilterRules fills defaultKeys, which apply to every event, and eventKeys, which
 * apply per event name, from the q array of the object x_2.k returns for the app ID.
 * filterEventParams reads both and acts only while enabled is true.
 */
package app.params

import H1.a_2
import android.os.Bundle
import com.facebook.internal.H_2
import com.facebook.internal.x_2
import com.facebook.FacebookSdk
import org.json.JSONArray

object EventParamFilter {
    // Controls whether filter is enabled or not
    var enabled = false
    // Default set of restricted param keys
    var defaultKeys = HashSet<String>()
    // Restricted param keys per event
    var eventKeys = HashMap<String, HashSet<String>>()

    @JvmStatic
    fun filterEventParams(bundle: Bundle?, eventName: String) {
        // When a_2.b returns true, the filter returns without touching the bundle; any throwable
        // is handed to a_2.a.
        if (a_2.b(EventParamFilter::class.java)) {
            return
        }
        try {
            // Returns early when the filter is disabled, when there is no bundle, or when there
            // are no default keys and no rule set for this event name.
            if (!enabled || bundle == null || defaultKeys.isEmpty() && !eventKeys.containsKey(eventName)) {
                return
            }
            val restrictedParameters = JSONArray()
            try {
                val keys = eventKeys[eventName]
                // Iterating a copy of the key set lets bundle.remove run inside the loop without
                // changing the collection being walked.
                val paramKeys = ArrayList(bundle.keySet())
                for (paramKey in paramKeys) {
                    if (a_2.b(this)) {
                        continue
                    }
                    try {
                        // Check whether event param key is restricted
                        if (!defaultKeys.contains(paramKey) && (keys == null || keys.isEmpty() || !keys.contains(paramKey))) {
                            continue
                        }
                    } catch (t: Throwable) {
                        a_2.a(t, this)
                        continue
                    }
                    bundle.remove(paramKey)
                    restrictedParameters.put(paramKey)
                }
            } catch (e: Exception) {
                // skip restricted param collection if any exception occurred.
            }
            if (restrictedParameters.length() > 0) {
                bundle.putString("_filteredKey", restrictedParameters.toString())
            }
        } catch (e: Throwable) {
            a_2.a(e, EventParamFilter::class.java)
        }
    }

    fun loadFilterRules() {
        if (a_2.b(this)) {
            return
        }
        try {
            val appID = FacebookSdk.getApplicationId()
            val ESS = x_2.k(appID, false)
            if (ESS != null) {
                try {
                    // Both maps are replaced before parsing, so earlier rules are dropped. Entries
                    // lacking key or value are skipped, the _MTSDK_Default_ entry feeds
                    // defaultKeys, and a repeated key keeps its last set. A parse error keeps
                    // whatever was loaded up to that point.
                    defaultKeys = HashSet()
                    eventKeys = HashMap()
                    val filterArray = ESS.q
                    if (filterArray != null && filterArray.length() != 0) {
                        for (i in 0 until filterArray.length()) {
                            val jObj = filterArray.getJSONObject(i)
                            val kExist = jObj.has("key")
                            val vExist = jObj.has("value")
                            if (kExist && vExist) {
                                val key = jObj.getString("key")
                                val jsonArray = jObj.getJSONArray("value")
                                if (jsonArray != null) {
                                    val keys = H_2.f(jsonArray)
                                    if (keys != null) {
                                        if (key == "_MTSDK_Default_") {
                                            defaultKeys = keys
                                        } else {
                                            eventKeys[key] = keys
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // ignore if any exception occurs during processing the filter rules.
                }
            }
        } catch (e: Throwable) {
            a_2.a(e, this)
        }
    }
}

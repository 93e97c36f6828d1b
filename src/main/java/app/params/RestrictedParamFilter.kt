/*
 * Reduces a parameter bundle to an allowed list and flags it. loadRules sets allowedKeys from the
 * m array of the object x_2.k returns, falling back to defaultKeysLazy. filterBundle removes every
 * key outside that list and adds "pm" = "1", and isParamsRestricted reports that flag.
 */
package app.params

import H1.a_2
import android.os.Bundle
import com.facebook.internal.x_2
import com.facebook.FacebookSdk

object RestrictedParamFilter {
    // Controls whether filter is enabled or not
    var enabled = false
    /**
     * Computed once, on first access, by DefaultAllowedKeys.
     */
    val defaultKeysLazy: HashSet<String> by lazy(DefaultAllowedKeys)
    /**
     * Stays null until loadRules sets it; while it is null, filterBundle leaves bundles untouched.
     */
    var allowedKeys: HashSet<String>? = null

    // Filter the parameters
    @JvmStatic
    fun filterBundle(bundle: Bundle?) {
        if (a_2.b(RestrictedParamFilter::class.java)) {
            return
        }
        try {
            if (!enabled || bundle == null || bundle.isEmpty || allowedKeys == null) {
                return
            }
            // Keys are collected first and removed afterwards, so the key set is not changed while
            // it is iterated. Example: with allowed keys {value, currency}, a bundle {value,
            // email} ends as {value, pm=1}.
            val restrictedParameters: MutableList<Any?> = ArrayList()
            val keysIterator = bundle.keySet().iterator()
            while (keysIterator.hasNext()) {
                val param = keysIterator.next()
                val isContain = allowedKeys!!.contains(param)
                if (!isContain) {
                    restrictedParameters.add(param)
                }
            }
            for (key in restrictedParameters) {
                bundle.remove(key as String)
            }
            // The flag is added after the removal, so it survives even though pm is not in the
            // allowed list.
            bundle.putString("pm", "1")
        } catch (e: Throwable) {
            a_2.a(e, RestrictedParamFilter::class.java)
        }
    }

    fun loadRules() {
        if (a_2.b(this)) {
            return
        }
        try {
            val appID = FacebookSdk.getApplicationId()
            val ESS = x_2.k(appID, false)
            if (ESS != null) {
                val jsonArray = ESS.m

                var restrictiveParamJson: HashSet<String>? = null
                if (!a_2.b(this) && jsonArray != null) {
                    try {
                        // An empty or null array, or one that fails to read, leaves the set null
                        // and selects the lazy default list.
                        if (jsonArray.length() != 0) {
                            restrictiveParamJson = HashSet<String>()
                            for (i in 0 until jsonArray.length()) {
                                restrictiveParamJson.add(jsonArray.getString(i))
                            }
                        }
                    } catch (e: Throwable) {
                        a_2.a(e, this)
                        restrictiveParamJson = null
                    }
                }
                if (restrictiveParamJson == null) {
                    var defaultKeys: HashSet<String>? = null
                    if (!a_2.b(this)) {
                        try {
                            // If reading the default list throws, allowedKeys becomes null, which
                            // switches filtering off.
                            defaultKeys = this.defaultKeysLazy
                        } catch (e: Throwable) {
                            a_2.a(e, this)
                        }
                    }
                    allowedKeys = defaultKeys
                } else {
                    allowedKeys = restrictiveParamJson
                }
            }
        } catch (e: Throwable) {
            a_2.a(e, this)
        }
    }

    fun isParamsRestricted(bundle: Bundle?): Boolean {
        if (a_2.b(this)) {
            return false
        }
        if (bundle == null) {
            return false
        }
        return try {
            // params are marked restricted when the "pm" key holds "1"
            bundle.containsKey("pm") && bundle["pm"] == "1"
        } catch (e: Throwable) {
            a_2.a(e, this)
            false
        }
    }
}

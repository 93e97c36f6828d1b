/*
 * Keeps only parameter values that match loaded rules. loadMatchRules merges rules from a JSON
 * array into fuzzyRules, whose entries are regular expressions, and exactRules, whose entries are
 * compared ignoring case; it loads only while enabled is false. filterSuggestedParams then removes
 * each bundle key that has rules but whose value matches none of them, and it leaves keys without
 * rules alone.
 */
package app.params

import H1.a_2
import android.os.Bundle
import com.facebook.internal.H_2
import java.util.Locale
import org.json.JSONArray

object SuggestedEventMatcher {
    // Controls whether params matcher is enabled or not
    var enabled = false
    // Map of param keys to it's corresponding fuzzy rules set
    val fuzzyRules = HashMap<String, HashSet<String>?>()
    // Map of param keys to it's corresponding exact values set
    val exactRules = HashMap<String, HashSet<String>?>()

    @JvmStatic
    fun filterSuggestedParams(bundle: Bundle?) {
        if (a_2.b(SuggestedEventMatcher::class.java)) {
            return
        }
        try {
            if (!enabled || bundle == null) {
                return
            }
            val restrictedParameters: MutableList<Any?> = ArrayList()
            val keysIterator = bundle.keySet().iterator()
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                // Values are compared as text; a null value becomes the string "null".
                val value: String = bundle[key].toString()
                val isFuzzy = fuzzyRules[key] != null
                val isExact = exactRules[key] != null
                // A key with no rule set, or whose stored set is null, is kept.
                if (!isFuzzy && !isExact) {
                    continue
                }
                val fuzzyMatch = fuzzyRules[key]
                var foundResult = false
                if (!a_2.b(this) && fuzzyMatch != null) {
                    try {
                        // Each fuzzy entry is compiled as a regex and may match anywhere in the
                        // value. An invalid pattern throws and ends the search without a fuzzy
                        // match, though the exact rules are still checked below.
                        for (entry in fuzzyMatch) {
                            if (Regex(entry).containsMatchIn(value)) {
                                foundResult = true
                                break
                            }
                        }
                    } catch (t: Throwable) {
                        a_2.a(t, this)
                    }
                }
                val exactMatch = containsIgnoreCase(value, exactRules[key])
                if (!foundResult && !exactMatch) {
                    restrictedParameters.add(key)
                }
            }
            // Removal runs after the scan, so the key set is not changed while it is iterated.
            for (key in restrictedParameters) bundle.remove(key as String?)
        } catch (e: Throwable) {
            a_2.a(e, SuggestedEventMatcher::class.java)
        }
    }

    fun loadMatchRules(jsonArray: JSONArray?) {
        if (a_2.b(this)) {
            return
        }
        try {
            // Once enabled is true, further calls change nothing, so rules must be loaded before
            // the matcher is switched on. Rules are never cleared here: repeated keys and repeated
            // calls add to the existing sets.
            if (jsonArray != null && !enabled) {
                for (i in 0 until jsonArray.length()) {
                    val jsonObj = jsonArray.getJSONObject(i)
                    // A missing key field throws to the outer catch, which stops processing the
                    // rest of the array.
                    val key = jsonObj.getString("key")
                    if (!key.isNullOrEmpty()) {
                        try {
                            val jsonArrayValue = jsonObj.getJSONArray("value")
                            for (j in 0 until jsonArrayValue.length()) {
                                val requireExactMatch =
                                    jsonArrayValue.getJSONObject(j).getBoolean("require_exact_match")
                                val potentialMatchArray = jsonArrayValue.getJSONObject(j)
                                    .getJSONArray("potential_matches")
                                var potentialMatchSet: HashSet<String>? = null
                                if (!a_2.b(this)) {
                                    try {
                                        potentialMatchSet =
                                            H_2.f(potentialMatchArray)
                                        // A null result or a parse exception yields an empty set,
                                        // so the entry adds no matches.
                                        if (potentialMatchSet == null) {
                                            potentialMatchSet = HashSet()
                                        }
                                    } catch (e: Exception) {
                                        potentialMatchSet = HashSet()
                                    } catch (t: Throwable) {
                                        a_2.a(t, this)
                                    }
                                }
                                // require_exact_match decides which map the potential matches
                                // join, so the same key can hold both kinds of rule.
                                if (requireExactMatch) {
                                    var currentValue = exactRules[key]
                                    if (currentValue != null) {
                                        currentValue.addAll(potentialMatchSet!!)
                                        exactRules[key] = currentValue
                                    } else {
                                        currentValue = potentialMatchSet
                                        exactRules[key] = currentValue
                                    }
                                } else {
                                    var currentValue = fuzzyRules[key]
                                    if (currentValue != null) {
                                        currentValue.addAll(potentialMatchSet!!)
                                        fuzzyRules[key] = currentValue
                                    } else {
                                        currentValue = potentialMatchSet
                                        fuzzyRules[key] = currentValue
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any error in a key's value entries drops all of that key's rules in
                            // both maps, including rules merged from earlier entries or calls, so
                            // that key's parameters are no longer filtered.
                            exactRules.remove(key)
                            fuzzyRules.remove(key)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            a_2.a(t, this)
        }
    }

    fun containsIgnoreCase(searchItem: String, potentialMatches: Set<String>?): Boolean {
        if (a_2.b(this)) {
            return false
        }
        if (potentialMatches == null) {
            return false
        }
        return try {
            // Both sides are lowercased with Locale.ROOT, so the result does not depend on the
            // device language; a null set means no exact rule and returns false.
            val dbList = potentialMatches.toTypedArray()
            for (dbString in dbList) {
                if (dbString.lowercase(Locale.ROOT) == searchItem.lowercase(Locale.ROOT)) return true
            }
            false
        } catch (t: Throwable) {
            a_2.a(t, this)
            false
        }
    }
}

/*
 * Carries the full generic type ArrayList of Property for Gson parsing.
 */
package app.filter

import com.google.gson.reflect.TypeToken
import com.dravemex.models.Property

class PropertyListTypeToken : TypeToken<ArrayList<Property>>()

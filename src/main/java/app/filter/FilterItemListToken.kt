/*
 * Gives Gson the full ArrayList<FilterItem> type for parsing JSON lists.
 */
package app.filter

import com.google.gson.reflect.TypeToken
import com.dravemex.models.FilterItem

class FilterItemListToken : TypeToken<ArrayList<FilterItem>>()

/*
 * Gson type token that keeps the ArrayList<FilterItem> type at runtime.
 */
package com.dravemex.filters;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.FilterItem;

import java.util.ArrayList;

class FilterItemListType extends TypeToken<ArrayList<FilterItem>> {
    public FilterItemListType() {}
}

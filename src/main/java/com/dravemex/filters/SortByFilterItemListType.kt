package com.dravemex.filters

import com.google.gson.reflect.TypeToken
import com.dravemex.models.SortByFilterItem
import java.util.ArrayList

// Helper class to handle JSON parsing for List<SortByFilterItem>
class SortByFilterItemListType : TypeToken<ArrayList<SortByFilterItem>>() {
}

package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.mainCategory.MainCategories;

/**
 * Captures the full type so Gson can deserialize into MainCategories.
 */
class MainCategoriesTypeToken extends TypeToken<MainCategories> {
    public MainCategoriesTypeToken() {
    }
}

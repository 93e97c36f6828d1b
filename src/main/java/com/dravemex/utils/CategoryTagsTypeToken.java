package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryTags;

/**
 * Captures the full type so Gson can deserialize into CategoryTags.
 */
class CategoryTagsTypeToken extends TypeToken<CategoryTags> {
    public CategoryTagsTypeToken() {
    }
}

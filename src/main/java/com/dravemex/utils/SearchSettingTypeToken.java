package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.SearchSetting;

/**
 * Captures the full type so Gson can deserialize into SearchSetting.
 */
class SearchSettingTypeToken extends TypeToken<SearchSetting> {
    public SearchSettingTypeToken() {
    }
}

/*
 * Gson TypeToken subclass that captures AppSettingsData for runtime type lookup.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.AppSettingsData;

class AppSettingsTypeToken extends TypeToken<AppSettingsData> {
    public AppSettingsTypeToken() {
    }
}

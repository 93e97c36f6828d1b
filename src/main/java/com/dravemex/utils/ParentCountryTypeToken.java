/*
 * Gson TypeToken subclass capturing ParentCountryModel so Gson can read it at runtime.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.ParentCountryModel;

class ParentCountryTypeToken extends TypeToken<ParentCountryModel> {
    public ParentCountryTypeToken() {
    }
}

package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.TranslationsResponse;

/**
 * Captures the full type so Gson can deserialize into TranslationsResponse.
 */
class TranslationsTypeToken extends TypeToken<TranslationsResponse> {
    public TranslationsTypeToken() {
    }
}

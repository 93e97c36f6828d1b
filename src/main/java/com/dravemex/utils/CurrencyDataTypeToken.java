package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CurrencyData;

/**
 * Captures the full type so Gson can deserialize into CurrencyData.
 */
class CurrencyDataTypeToken extends TypeToken<CurrencyData> {
    public CurrencyDataTypeToken() {
    }
}

package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CashDeatilsModel;

/**
 * Captures the full type so Gson can deserialize into CashDeatilsModel.
 */
class CashDetailsTypeToken extends TypeToken<CashDeatilsModel> {
    public CashDetailsTypeToken() {
    }
}

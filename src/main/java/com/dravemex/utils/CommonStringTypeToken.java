package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CommonStringModel;

/**
 * Captures the full type so Gson can deserialize into CommonStringModel.
 */
class CommonStringTypeToken extends TypeToken<CommonStringModel> {
    public CommonStringTypeToken() {
    }
}

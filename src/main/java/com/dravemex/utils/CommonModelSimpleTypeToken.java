package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CommonModel;

/**
 * Captures the full type so Gson can deserialize into CommonModel.
 */
class CommonModelSimpleTypeToken extends TypeToken<CommonModel> {
    public CommonModelSimpleTypeToken() {
    }
}

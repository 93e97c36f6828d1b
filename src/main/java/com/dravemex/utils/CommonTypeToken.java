/*
 * Gson TypeToken subclass that captures CommonModel for runtime type lookup.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CommonModel;

class CommonTypeToken extends TypeToken<CommonModel> {
    public CommonTypeToken() {
    }
}

/*
 * Gson TypeToken subclass for CommonModel; CommonStatusTypeToken and CommonTypeToken capture the
 * same type.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CommonModel;

class CommonResultTypeToken extends TypeToken<CommonModel> {
    public CommonResultTypeToken() {
    }
}

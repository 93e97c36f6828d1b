/*
 * Gson type token for ResponseMain, the same type argument as ResponseMainType and
 * ResponseMainAltType.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.ResponseMain;

class ResponseMainThirdType extends TypeToken<ResponseMain> {
    public ResponseMainThirdType() {}
}

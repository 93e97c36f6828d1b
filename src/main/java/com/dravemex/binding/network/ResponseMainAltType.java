/*
 * Gson type token for ResponseMain, the same type argument as ResponseMainType and
 * ResponseMainThirdType.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.ResponseMain;

class ResponseMainAltType extends TypeToken<ResponseMain> {
    public ResponseMainAltType() {}
}

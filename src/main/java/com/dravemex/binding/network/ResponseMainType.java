/*
 * Gson type token for ResponseMain, the same type argument as the Alt and Third variants.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.ResponseMain;

class ResponseMainType extends TypeToken<ResponseMain> {
    public ResponseMainType() {}
}

/*
 * Gson type token that captures BidsListResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.BidsListResponse;

class BidsListType extends TypeToken<BidsListResponse> {
    public BidsListType() {}
}

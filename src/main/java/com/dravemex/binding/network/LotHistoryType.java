/*
 * Gson type token that captures LotHistoryResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.LotHistoryResponse;

class LotHistoryType extends TypeToken<LotHistoryResponse> {
    public LotHistoryType() {}
}

/*
 * Gson type token that captures AutoBidResponse so JSON can be parsed into that model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.AutoBidResponse;

class AutoBidResponseType extends TypeToken<AutoBidResponse> {
    public AutoBidResponseType() {}
}

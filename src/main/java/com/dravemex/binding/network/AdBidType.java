/*
 * Gson type token that captures AdBidResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.AdBidResponse;

class AdBidType extends TypeToken<AdBidResponse> {
    public AdBidType() {}
}

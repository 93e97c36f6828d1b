/*
 * Gson type token that captures BidDetailResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.BidDetailResponse;

class BidDetailType extends TypeToken<BidDetailResponse> {
    public BidDetailType() {}
}

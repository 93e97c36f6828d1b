/*
 * Gson type token that captures BidQAResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.BidQAResponse;

class BidQAType extends TypeToken<BidQAResponse> {
    public BidQAType() {}
}

/*
 * Gson type token that captures WatchlistProductResponse so JSON can be parsed into that model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.WatchlistProductResponse;

class WatchlistProductType extends TypeToken<WatchlistProductResponse> {
    public WatchlistProductType() {}
}

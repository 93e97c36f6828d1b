/*
 * Gson type token that captures WalletHistoryResponse so JSON can be parsed into that model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.WalletHistoryResponse;

class WalletHistoryType extends TypeToken<WalletHistoryResponse> {
    public WalletHistoryType() {}
}

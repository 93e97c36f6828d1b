/*
 * Gson type token that captures ArrayList<LotHistoryResponse.Bid>, keeping the nested element type
 * for list parsing.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.LotHistoryResponse;

import java.util.ArrayList;

class LotBidListType extends TypeToken<ArrayList<LotHistoryResponse.Bid>> {
    public LotBidListType() {}
}

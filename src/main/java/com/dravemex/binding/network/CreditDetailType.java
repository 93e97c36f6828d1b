/*
 * Gson type token that captures CreditDetailResponse so JSON can be parsed into that model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.CreditDetailResponse;

class CreditDetailType extends TypeToken<CreditDetailResponse> {
    public CreditDetailType() {}
}

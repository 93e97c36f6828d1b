/*
 * Gson TypeToken subclass that records PromoteAdsModel as its type argument.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.PromoteAdsModel;

class PromoteAdsTypeToken extends TypeToken<PromoteAdsModel> {
    public PromoteAdsTypeToken() {
    }
}

/*
 * Gson TypeToken subclass that captures PlanAdsModel for Gson.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.PlanAdsModel;

class PlanAdsTypeToken extends TypeToken<PlanAdsModel> {
    public PlanAdsTypeToken() {
    }
}

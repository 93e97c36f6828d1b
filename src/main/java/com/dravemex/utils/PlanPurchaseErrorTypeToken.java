/*
 * Gson TypeToken subclass capturing PlanPurchaseErrorModel so Gson can parse it.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.PlanPurchaseErrorModel;

class PlanPurchaseErrorTypeToken extends TypeToken<PlanPurchaseErrorModel> {
    public PlanPurchaseErrorTypeToken() {
    }
}

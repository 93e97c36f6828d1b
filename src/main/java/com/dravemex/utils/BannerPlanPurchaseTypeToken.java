/*
 * Gson TypeToken subclass capturing BannerPlanPurchase so Gson can read the type at runtime.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.purchaseBanner.BannerPlanPurchase;

class BannerPlanPurchaseTypeToken extends TypeToken<BannerPlanPurchase> {
    public BannerPlanPurchaseTypeToken() {
    }
}

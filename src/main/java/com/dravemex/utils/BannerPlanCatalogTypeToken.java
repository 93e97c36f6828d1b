/*
 * Gson TypeToken subclass capturing BannerPlan; BannerPlanTypeToken captures the same type.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.purchaseBanner.BannerPlan;

class BannerPlanCatalogTypeToken extends TypeToken<BannerPlan> {
    public BannerPlanCatalogTypeToken() {
    }
}

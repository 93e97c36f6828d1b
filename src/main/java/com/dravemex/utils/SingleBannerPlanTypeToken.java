/*
 * Gson TypeToken subclass capturing SingleBannerPlan for runtime type lookup.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.purchaseBanner.SingleBannerPlan;

class SingleBannerPlanTypeToken extends TypeToken<SingleBannerPlan> {
    public SingleBannerPlanTypeToken() {
    }
}

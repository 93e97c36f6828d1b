package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.purchaseBanner.BannerPlanInfo;

/**
 * Captures the full type so Gson can deserialize into BannerPlanInfo.
 */
class BannerPlanInfoTypeToken extends TypeToken<BannerPlanInfo> {
    public BannerPlanInfoTypeToken() {
    }
}

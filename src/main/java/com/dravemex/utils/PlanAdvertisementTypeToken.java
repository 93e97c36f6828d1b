/*
 * Gson TypeToken subclass capturing PlanAdvertisementModel for runtime type lookup.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.PlanAdvertisementModel;

class PlanAdvertisementTypeToken extends TypeToken<PlanAdvertisementModel> {
    public PlanAdvertisementTypeToken() {
    }
}

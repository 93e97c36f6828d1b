/*
 * Gson TypeToken subclass capturing BuyCategoryPackageResponse so Gson can resolve it at runtime.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.BuyCategoryPackageResponse;

class BuyCategoryPackageTypeToken extends TypeToken<BuyCategoryPackageResponse> {
    public BuyCategoryPackageTypeToken() {
    }
}

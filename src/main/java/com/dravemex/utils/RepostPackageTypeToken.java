/*
 * Gson TypeToken subclass that records RepostPackageResponse for Gson.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.RepostPackageResponse;

class RepostPackageTypeToken extends TypeToken<RepostPackageResponse> {
    public RepostPackageTypeToken() {
    }
}

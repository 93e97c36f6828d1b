/*
 * Gson TypeToken subclass capturing RepostBoosterPackage from the repostBooster models package.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.repostBooster.RepostBoosterPackage;

class RepostBoosterPackageTypeToken extends TypeToken<RepostBoosterPackage> {
    public RepostBoosterPackageTypeToken() {
    }
}

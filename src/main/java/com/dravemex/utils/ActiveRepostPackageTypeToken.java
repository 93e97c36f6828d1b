package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.beldetro.pro.uikit.User;

/**
 * Captures the full type so Gson can deserialize into User.RepostBoosterPackage.
 */
class ActiveRepostPackageTypeToken extends TypeToken<User.RepostBoosterPackage> {
    public ActiveRepostPackageTypeToken() {
    }
}

/*
 * Gson TypeToken subclass capturing the nested User.RepostBoosterPackage type.
 */
package com.dravemex.utils;

import com.beldetro.pro.uikit.User;
import com.google.gson.reflect.TypeToken;

class UserRepostBoosterPackageTypeToken extends TypeToken<User.RepostBoosterPackage> {
    public UserRepostBoosterPackageTypeToken() {
    }
}

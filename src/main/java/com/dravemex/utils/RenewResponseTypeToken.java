/*
 * Gson TypeToken subclass capturing RenewResModal for runtime type lookup.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.RenewResModal;

class RenewResponseTypeToken extends TypeToken<RenewResModal> {
    public RenewResponseTypeToken() {
    }
}

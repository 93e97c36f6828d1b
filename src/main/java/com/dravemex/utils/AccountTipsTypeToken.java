package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.beldetro.pro.uikit.AccountTips;

/**
 * Captures the full type so Gson can deserialize into AccountTips.
 */
class AccountTipsTypeToken extends TypeToken<AccountTips> {
    public AccountTipsTypeToken() {
    }
}

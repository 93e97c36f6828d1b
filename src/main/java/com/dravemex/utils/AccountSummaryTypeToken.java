package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.AccountSummary;

/**
 * Captures the full type so Gson can deserialize into AccountSummary.
 */
class AccountSummaryTypeToken extends TypeToken<AccountSummary> {
    public AccountSummaryTypeToken() {
    }
}

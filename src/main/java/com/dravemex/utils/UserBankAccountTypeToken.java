/*
 * Gson TypeToken subclass that captures UserBankAccount for Gson.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.UserBankAccount;

class UserBankAccountTypeToken extends TypeToken<UserBankAccount> {
    public UserBankAccountTypeToken() {
    }
}

/*
 * Gson TypeToken subclass whose generic superclass records BankDetailModel for Gson.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.BankDetailModel;

class BankDetailTypeToken extends TypeToken<BankDetailModel> {
    public BankDetailTypeToken() {
    }
}

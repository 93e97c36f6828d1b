/*
 * Gson type token that captures ArrayList<BankAccountsModel>, so the list's element type survives
 * erasure when JSON is parsed.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.payment.BankAccountsModel;

import java.util.ArrayList;

class BankAccountListType extends TypeToken<ArrayList<BankAccountsModel>> {
    public BankAccountListType() {}
}

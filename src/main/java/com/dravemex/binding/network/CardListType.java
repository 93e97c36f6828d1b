/*
 * Gson type token that captures ArrayList<CardModel>, keeping the element type for JSON list
 * parsing.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.payment.CardModel;

import java.util.ArrayList;

class CardListType extends TypeToken<ArrayList<CardModel>> {
    public CardListType() {}
}

/*
 * Gson type token that captures BiddingCategories so JSON can be parsed into that model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.BiddingCategories;

class BiddingCategoriesType extends TypeToken<BiddingCategories> {
    public BiddingCategoriesType() {}
}

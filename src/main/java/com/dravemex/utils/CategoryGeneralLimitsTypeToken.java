/*
 * Gson TypeToken subclass capturing CategoryGeneralLimitsModel, read by Gson through its generic
 * superclass.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryGeneralLimitsModel;

class CategoryGeneralLimitsTypeToken extends TypeToken<CategoryGeneralLimitsModel> {
    public CategoryGeneralLimitsTypeToken() {
    }
}

/*
 * Gson TypeToken subclass capturing CategoryPlanModel for runtime type lookup.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryPlanModel;

class CategoryPlanTypeToken extends TypeToken<CategoryPlanModel> {
    public CategoryPlanTypeToken() {
    }
}

/*
 * Gson TypeToken subclass capturing CategoryUserPackageResponse, resolved by Gson from its generic
 * superclass.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryUserPackageResponse;

class CategoryUserPackageTypeToken extends TypeToken<CategoryUserPackageResponse> {
    public CategoryUserPackageTypeToken() {
    }
}
